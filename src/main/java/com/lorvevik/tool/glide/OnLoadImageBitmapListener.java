package com.lorvevik.tool.glide;

import android.graphics.Bitmap;

/**
 * 图片加载为 Bitmap 的回调 (main thread)
 */
public interface OnLoadImageBitmapListener {

    /**
     * Followed by onLoadSuccess or onLoadFailed, unless the request is cleared first.
     */
    void onLoadStarted();

    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed();
}
