/*
 * Stand-in for PhotoView's tap callback (the PhotoView library is not served): called when the
 * user taps the image view once.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
