/*
 * Stand-in for the Baidu OCR SDK's ID-card result (the SDK is not served; never produced here).
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private Word mName;
    private Word mIdNumber;
    private Word mSignDate;
    private Word mExpiryDate;

    public Word getName() {
        return mName;
    }

    public Word getIdNumber() {
        return mIdNumber;
    }

    public Word getSignDate() {
        return mSignDate;
    }

    public Word getExpiryDate() {
        return mExpiryDate;
    }
}
