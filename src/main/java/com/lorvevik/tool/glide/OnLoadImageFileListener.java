package com.lorvevik.tool.glide;

import java.io.File;

/**
 * 图片下载为文件的回调 (main thread)
 */
public interface OnLoadImageFileListener {

    /**
     * Followed by onLoadSuccess or onLoadFailed, unless the request is cleared first.
     */
    void onLoadStarted();

    void onLoadSuccess(File file);

    void onLoadFailed();
}
