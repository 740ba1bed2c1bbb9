/*
 * Response wrapper: the int code carries the service status and the data string carries the
 * result; they read 0 and null when absent.
 */
package com.lorvevik.picc.house.entry.data.entity;

/**
 * 查询房主接口的返回：data 就是房主姓名。
 */
public class HouseOwnerNetEntity {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
