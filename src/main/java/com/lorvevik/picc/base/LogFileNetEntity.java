/*
 * Gson model of the log-upload response, with integer code and data fields; the data accessors are
 * named getDataX and setDataX, while the JSON key stays "data".
 */
package com.lorvevik.picc.base;

import com.google.gson.annotations.SerializedName;

public class LogFileNetEntity {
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
