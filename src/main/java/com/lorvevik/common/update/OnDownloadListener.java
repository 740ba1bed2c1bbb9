package com.lorvevik.common.update;

/**
 *  If you want to known the file download progress at any time,you must set it to
 *  {@link IUpdateDownloader},record through percentage.
 */
public interface OnDownloadListener {
    /**
     * The callback will be called after downloading,whether fail or success,be sure to
     * clean resources while the call back was called.
     */
    void onFinish();
    /**
     * The callback will be called before downloading,you can initialize the progress dialog here.
     */
    void onStart();
    /**
     * You can do some interactive things,like progressing dialog through the args you passed.
     */
    void onProgress(int progress);

}
