/*
 * Carries an error code and message to a failure callback; the code is fixed at construction,
 * while the message can be replaced later.
 */
package com.lorvevik.common.source.network.entity;

/**
 * 请求失败时交给回调的错误码与错误信息
 */
public class FailedNetEntity {

    private int code;
    private String message;

    public FailedNetEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
