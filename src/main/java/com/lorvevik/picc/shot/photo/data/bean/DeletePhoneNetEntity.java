/*
 * Carries the single boolean of the photo delete reply; if it is never set, data reads as false.
 */
package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 删除服务器照片（deletePhoto）的返回：data 为是否成功。
 */
public class DeletePhoneNetEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
