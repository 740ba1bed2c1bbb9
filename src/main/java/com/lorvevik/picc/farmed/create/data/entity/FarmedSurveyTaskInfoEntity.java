/*
 * Holds one farmed survey task in app form. Its fields match
 * FarmedSurveyTaskInfoNetEntity.DataBean, except that the flag is named auth and createdAt has a
 * different unit. id, divisionCode, address, status, imagesMd5 and fileNames have setters only, so
 * this class writes them but no getter reads them back.
 */
package com.lorvevik.picc.farmed.create.data.entity;

import java.util.List;

/**
 * 养殖业查勘任务详情，createdAt 为毫秒，images 为完整的图片地址
 */
public class FarmedSurveyTaskInfoEntity {

    private int id;
    private String caseNumber;
    private String insuranceType;
    private String customerName;
    /**
     * long rather than int, matching the reply's divisionCode, so values copy without narrowing.
     */
    private long divisionCode;
    private String address;
    private String content;
    private int status;
    private String surveyor;
    private String location;
    /**
     * The net bean calls this field isAuth. When copying, its isAuth() maps to setAuth here.
     */
    private boolean auth;
    /**
     * long is needed because millisecond values pass int's maximum of 2,147,483,647 after about 25
     * days of elapsed time.
     */
    private long createdAt;
    private List<String> images;
    /**
     * Set alongside images. Nothing here checks that images, imagesMd5 and fileNames have the same
     * length.
     */
    private List<String> imagesMd5;
    private List<String> fileNames;

    public void setId(int id) {
        this.id = id;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImagesMd5(List<String> imagesMd5) {
        this.imagesMd5 = imagesMd5;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }
}
