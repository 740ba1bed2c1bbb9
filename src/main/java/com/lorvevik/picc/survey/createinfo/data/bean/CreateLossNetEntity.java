/*
 * Keeps one boolean outcome; left unset it reads false, the same as a reported failure.
 */
package com.lorvevik.picc.survey.createinfo.data.bean;

/**
 * 保存查勘损失信息（surveyTask/save）和上报（surveyTask/report）的返回：data 为是否成功。
 */
public class CreateLossNetEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
