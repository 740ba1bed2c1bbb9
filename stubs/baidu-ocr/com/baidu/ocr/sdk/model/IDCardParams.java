/*
 * Stand-in for the Baidu OCR SDK's ID-card request (the SDK is not served).
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Holds the photo file and card side that OCR.recognizeIDCard reads; direction detection and image
 * quality are only stored, and nothing reads them.
 */
public class IDCardParams {

    private File mImageFile;
    private String mIdCardSide;
    private boolean mDetectDirection;
    private int mImageQuality;

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public String getIdCardSide() {
        return mIdCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        mIdCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        mDetectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        mImageQuality = imageQuality;
    }
}
