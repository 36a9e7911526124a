// Stand-in for the PhotoView library (not served by any registry): told of a tap on a PhotoView,
// with x and y as fractions (0..1) of the view's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
