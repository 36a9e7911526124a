/*
 * Declares the same four search callbacks as onSearchListener, as a separate type.
 */
package com.evnodex.svlibraryacc.interfaces;

public interface onSearchListenerAcc {
    void onSearch(String query);

    void onCancelSearch();

    void searchViewOpened();

    void searchViewClosed();
}
