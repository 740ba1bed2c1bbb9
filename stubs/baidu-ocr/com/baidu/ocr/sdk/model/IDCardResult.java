/*
 * Stand-in for the Baidu OCR SDK's ID-card result (the SDK is not served): the front's name and
 * number, or the back's sign and expiry dates, as OCR read them from the photo.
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

    public void setName(Word name) {
        mName = name;
    }

    public Word getIdNumber() {
        return mIdNumber;
    }

    public void setIdNumber(Word idNumber) {
        mIdNumber = idNumber;
    }

    public Word getSignDate() {
        return mSignDate;
    }

    public void setSignDate(Word signDate) {
        mSignDate = signDate;
    }

    public Word getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(Word expiryDate) {
        mExpiryDate = expiryDate;
    }
}
