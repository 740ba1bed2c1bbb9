/*
 * Gson target for an error body, read through getError().getMessage(); getError is null when the
 * body has no error object.
 */
package com.lorvevik.common.source.network.entity;

/**
 * 4xx 错误返回体：{"error":{"message":"..."}}
 */
public class ErrorNetEntity {

    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public static class ErrorBean {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
