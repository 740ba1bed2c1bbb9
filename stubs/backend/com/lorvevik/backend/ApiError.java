/*
 * Backend stand-in (test code, not part of the app): a refusal the server answers with an HTTP
 * 4xx status and the body {"error":{"message":KEY}}, KEY being a message key the app can show.
 */
package com.lorvevik.backend;

public class ApiError extends RuntimeException {

    private final int mStatus;

    public ApiError(int status, String messageKey) {
        super(messageKey);
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
