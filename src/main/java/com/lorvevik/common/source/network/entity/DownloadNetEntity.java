/*
 * Holds the downloaded file as a Base64 string, which callers must decode to get the raw content.
 */
package com.lorvevik.common.source.network.entity;

/**
 * 下载的文件内容，由 DownloadFileInterceptor 包装成 {"bytes":"<base64>"}
 */
public class DownloadNetEntity {

    private String bytes;

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }
}
