package com.lorvevik.common.source.network.callback;

/**
 * 上传多个文件监听
 **/
public interface MultiUploadFileProgressListener {
    /**
     * 单个上传文件百分比
     */
    void onSingleUploadProgress(String fileName, long bytesWritten, long contentLength, boolean done);

    /**
     * 所有上传文件百分比
     */
    void onAllUploadProgress(long bytesWritten, long contentLength, boolean done);
}
