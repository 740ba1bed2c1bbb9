/*
 * Wraps any throwable from local storage into a LocalThrowable that keeps it as cause, tagged with
 * a numeric code.
 */
package com.lorvevik.common.source.local.box;

/**
 * 本地错误处理
 */
public class ExceptionLocalHandle {

    public static LocalThrowable handleException(Throwable e) {
        // Every wrapped error gets code -1.
        LocalThrowable localThrowable = new LocalThrowable(e, -1);
        return localThrowable;
    }

    public static class LocalThrowable extends Exception {
        public int code;
        public String message;

        public LocalThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
