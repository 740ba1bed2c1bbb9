/*
 * Throwable whose message starts with the numeric code in brackets, optionally followed by detail
 * text.
 */
package com.lorvevik.common.update;

/**
 * 检查、下载更新过程中的错误，code 说明出错的环节
 */
public class UpdateError extends Throwable {

    /** 解析版本信息失败 */
    public static final int CHECK_PARSE = 2006;
    /** 下载安装包时网络或读写出错 */
    public static final int DOWNLOAD_IO = 3001;
    /** 下载安装包时服务器返回的状态不是 200 */
    public static final int DOWNLOAD_HTTP_STATUS = 3002;
    /** 安装包 md5 校验失败 */
    public static final int DOWNLOAD_VERIFY = 3003;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String message) {
        // For example, code 3002 with message 404 gives "[3002]404", and with no message just
        // "[3002]"; toString puts a fixed prefix before this.
        super(message == null ? "[" + code + "]" : "[" + code + "]" + message);
    }

    @Override
    public String toString() {
        return "更新失败" + getMessage();
    }
}
