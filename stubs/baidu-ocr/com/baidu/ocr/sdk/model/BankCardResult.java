/*
 * Stand-in for the Baidu OCR SDK's bank-card result (the SDK is not served; never produced here).
 */
package com.baidu.ocr.sdk.model;

public class BankCardResult {

    private String mBankName;
    private String mBankCardNumber;

    public String getBankName() {
        return mBankName;
    }

    public String getBankCardNumber() {
        return mBankCardNumber;
    }
}
