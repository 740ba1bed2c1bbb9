/*
 * Holds one sample point's details in the shape the caller reads, filled by
 * SampleInfoRemoteDataSource from the server's DataBean. Plain getters and setters store and
 * return values unchanged, with no validation or parsing, so loss and area values stay as the
 * server's text.
 */
package com.lorvevik.picc.survey.info.data.bean;

public class SampleInfoBean {

    /**
     * Full image URL built by AppUrlUtils.getImageUrl; null when the server sent no signature.
     */
    private String signatureUrl;//签名图片地址
    private String lossArea;//损失面积
    private String lossLevel;//损失级别
    private String lossRatio;//损失占比
    private String measureArea;//测量面积
    private String growthPeriod;//生长期
    /**
     * Primitive, so it reads 0 if never set.
     */
    private int growthPeriodId;//生长期id
    private String customerName;//客户姓名
    private String identificationNumber;//身份证号
    /**
     * Either a date string from TimeUtil.timeStamp2Date or an empty string when the server had no
     * time, so after the remote mapping it is never null.
     */
    private String signatureTime;//签名时间
    /**
     * Kept as an int and copied as-is from the server's int field; reads 0 if never set.
     */
    private int insureNumber;//保单号
    /**
     * Filled from the server's remark field.
     */
    private String note;//样点备注

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public int getInsureNumber() {
        return insureNumber;
    }

    public void setInsureNumber(int insureNumber) {
        this.insureNumber = insureNumber;
    }

    public String getGrowthPeriod() {
        return growthPeriod;
    }

    public void setGrowthPeriod(String growthPeriod) {
        this.growthPeriod = growthPeriod;
    }

    public int getGrowthPeriodId() {
        return growthPeriodId;
    }

    public void setGrowthPeriodId(int growthPeriodId) {
        this.growthPeriodId = growthPeriodId;
    }

    public String getLossLevel() {
        return lossLevel;
    }

    public void setLossLevel(String lossLevel) {
        this.lossLevel = lossLevel;
    }

    public String getLossArea() {
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }

    public String getLossRatio() {
        return lossRatio;
    }

    public void setLossRatio(String lossRatio) {
        this.lossRatio = lossRatio;
    }

    public String getMeasureArea() {
        return measureArea;
    }

    public void setMeasureArea(String measureArea) {
        this.measureArea = measureArea;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getSignatureTime() {
        return signatureTime;
    }

    public void setSignatureTime(String signatureTime) {
        this.signatureTime = signatureTime;
    }
}
