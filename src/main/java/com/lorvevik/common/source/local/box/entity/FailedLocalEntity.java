/*
 * Holds an error code and message fixed at construction; there are no setters.
 */
package com.lorvevik.common.source.local.box.entity;

/**
 * 本地数据库操作失败时交给回调的错误码与错误信息
 */
public class FailedLocalEntity {

    private int code;
    private String message;

    public FailedLocalEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
