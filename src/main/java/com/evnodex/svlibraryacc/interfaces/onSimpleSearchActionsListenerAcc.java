/*
 * Like onSimpleSearchActionsListener, but a clicked item is passed as an AccessoriesAcc.
 */
package com.evnodex.svlibraryacc.interfaces;

import com.evnodex.svlibraryacc.widgets.AccessoriesAcc;

public interface onSimpleSearchActionsListenerAcc {

    void error(String message);

    void onItemClicked(AccessoriesAcc item);

    void onScroll();


}
