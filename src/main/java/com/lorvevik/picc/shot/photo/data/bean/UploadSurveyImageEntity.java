/*
 * Holds one boolean outcome, which reads false whenever it is never set.
 */
package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 照片上传或本地保存的结果。
 */
public class UploadSurveyImageEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
