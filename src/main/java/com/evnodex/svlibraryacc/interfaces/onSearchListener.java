/*
 * Callbacks for a submitted query, cancellation, and the view opening or closing.
 */
package com.evnodex.svlibraryacc.interfaces;

public interface onSearchListener {
    void onSearch(String query);

    void onCancelSearch();

    void searchViewOpened();

    void searchViewClosed();
}
