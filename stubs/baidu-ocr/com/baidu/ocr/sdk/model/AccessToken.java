/*
 * Stand-in for the Baidu OCR SDK's access token (the SDK is not served; none is ever issued here).
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }
}
