package com.lorvevik.common.update;

/**
 * 解析后的新版本信息
 */
public class UpdateInfo {
    /** 是否强制更新 */
    public boolean isForce;
    /** 是否有新版本 */
    public boolean hasUpdate;
    /** 更新内容 */
    public String updateContent;
    /**
     * The downloaded file is named after this, e.g. update/42.apk.
     */
    public int versionCode;
    public String versionName;
    /** 安装包大小（字节） */
    public long size;
    /** 安装包的 md5，为空时不校验 */
    public String md5;
    /** 安装包下载地址 */
    public String url;
}
