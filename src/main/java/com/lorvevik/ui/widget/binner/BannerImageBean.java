/*
 * One banner page, holding an image URL and a local resource id that defaults to -1; neither field
 * is checked when set.
 */
package com.lorvevik.ui.widget.binner;

/**
 * 轮播图的一页：网络图片地址或本地资源 id（-1 表示没有本地资源）。
 */
public class BannerImageBean {

    private String mUrl;
    private int mResId = -1;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getResId() {
        return mResId;
    }

    public void setResId(int resId) {
        mResId = resId;
    }
}
