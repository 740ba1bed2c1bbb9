/*
 * Stand-in for the Baidu OCR SDK's recognised text field (the SDK is not served): the text OCR
 * picked for one field, empty where nothing was found.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private String mWords;

    public Word(String words) {
        mWords = words;
    }

    public String getWords() {
        return mWords;
    }

    @Override
    public String toString() {
        return mWords;
    }
}
