/*
 * List row model for one farmed task. It holds the reply's per-task fields plus remainImage, which
 * the reply does not carry. caseNumber, insuranceType, address and status have setters only.
 */
package com.lorvevik.picc.farmed.list.data.entity;

/**
 * 某一天的一条养殖业查勘任务；remainImage 表示本地还有未上传的照片
 */
public class FarmedSurveyEntity {

    private int id;
    private String caseNumber;
    private String insuranceType;
    private String customerName;
    private String address;
    /**
     * An int, the same type as the reply's createdAt, so the value copies without conversion.
     */
    private int createdAt;
    private int status;
    /**
     * Defaults to false until a caller sets it.
     */
    private boolean remainImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRemainImage() {
        return remainImage;
    }

    public void setRemainImage(boolean remainImage) {
        this.remainImage = remainImage;
    }
}
