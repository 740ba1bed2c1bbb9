/*
 * Stand-in for Tiny's bitmap result callback (the Tiny library is not served).
 */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
