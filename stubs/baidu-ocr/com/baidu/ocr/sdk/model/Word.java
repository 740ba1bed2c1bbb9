/*
 * Stand-in for the Baidu OCR SDK's recognised text field (the SDK is not served).
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private String mWords;

    public String getWords() {
        return mWords;
    }

    @Override
    public String toString() {
        return mWords;
    }
}
