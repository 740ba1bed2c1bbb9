/*
 * The field initializer sets imageId to -1, so an item whose setImageId is never called reads as
 * having no image.
 */
package com.lorvevik.picc.typhoon.disaster;

/**
 * 图例的一行：图片资源 id（-1 表示无图片）与文字
 */
public class ImageTextEntity {

    private int imageId = -1;
    private String text;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
