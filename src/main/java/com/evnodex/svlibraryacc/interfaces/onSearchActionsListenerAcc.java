/*
 * Same callbacks as onSearchActionsListener, but the clicked item is an AccessoriesAcc instead of
 * phone.
 */
package com.evnodex.svlibraryacc.interfaces;

import com.evnodex.svlibraryacc.widgets.AccessoriesAcc;

public interface onSearchActionsListenerAcc {
    void error(String message);

    void listEmpty();

    void showProgress(boolean show);

    void onItemClicked(AccessoriesAcc item);

    void onScroll();
}
