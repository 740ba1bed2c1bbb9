/*
 * Stand-in for the Baidu OCR SDK's bank-card result (the SDK is not served): the bank's name and
 * the card number as OCR read them from the photo.
 */
package com.baidu.ocr.sdk.model;

public class BankCardResult {

    private String mBankName;
    private String mBankCardNumber;

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getBankCardNumber() {
        return mBankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        mBankCardNumber = bankCardNumber;
    }
}
