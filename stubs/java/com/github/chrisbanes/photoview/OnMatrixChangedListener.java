// Stand-in for the PhotoView library (not served by any registry): told where the picture is shown
// (its rectangle in the view) whenever that changes.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
