/*
 * A smaller callback set: errors, clicks on a phone item, and scrolling.
 */
package com.evnodex.svlibraryacc.interfaces;

import com.evnodex.svlibraryacc.widgets.phone;

public interface onSimpleSearchActionsListener {

    void error(String message);

    void onItemClicked(phone item);

    void onScroll();


}
