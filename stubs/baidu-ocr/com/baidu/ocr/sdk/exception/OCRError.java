/*
 * Stand-in for the Baidu OCR SDK's error type (the SDK is not served).
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {

    /** the recognition service cannot be reached */
    public static final int SERVICE_UNAVAILABLE = -1;

    private final int mErrorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
