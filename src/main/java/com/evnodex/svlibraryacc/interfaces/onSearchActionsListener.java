/*
 * Callbacks reporting search errors, empty results, progress, scrolling and clicks on a phone
 * item.
 */
package com.evnodex.svlibraryacc.interfaces;

import com.evnodex.svlibraryacc.widgets.phone;

public interface onSearchActionsListener {
    void error(String message);

    void listEmpty();

    void showProgress(boolean show);

    void onItemClicked(phone item);

    void onScroll();
}
