/*
 * Holds the submit reply's boolean result; when it is never set it keeps the primitive default,
 * false.
 */
package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 照片信息提交（uploadPhoto 等）的返回：data 为是否成功。
 */
public class UploadSurveyImageNetEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
