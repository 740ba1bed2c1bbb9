/*
 * Holds the reply of a create or update request: an int code and an int read from the JSON key
 * data, exposed as getDataX and setDataX.
 */
package com.lorvevik.picc.survey.createtask.data.bean;

import com.google.gson.annotations.SerializedName;

public class AddSurveyTaskEntity {

    private int code;

    @SerializedName("data")
    private int data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDataX() {
        return data;
    }

    public void setDataX(int data) {
        this.data = data;
    }
}
