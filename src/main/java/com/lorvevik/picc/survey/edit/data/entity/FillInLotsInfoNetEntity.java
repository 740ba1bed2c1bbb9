/*
 * Carries the save reply's single boolean; left unset it reads false, the same as a failure.
 */
package com.lorvevik.picc.survey.edit.data.entity;

/**
 * 提交样点信息（execSamplePoint/save 等）的返回：data 为是否成功。
 */
public class FillInLotsInfoNetEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
