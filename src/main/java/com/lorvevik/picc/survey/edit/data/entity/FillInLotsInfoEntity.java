/*
 * Holds the values entered for one sample point, with a getter and setter for each field, before
 * EditSurveySamplePointRemoteDataSource.fillInLotsInfo copies them into its request map. The
 * numeric fields are primitives, so unset ones read as 0 or 0.0 rather than null. Only the three
 * String fields can be null.
 */
package com.lorvevik.picc.survey.edit.data.entity;

/**
 * 定损信息
 */
public class FillInLotsInfoEntity {

    /**
     * 客户姓名
     */
    private String customerName;

    /**
     * 身份证号
     */
    private String identificationNumber;

    /**
     * 投保数量
     */
    private int insureNumber;

    /**
     * 任务ID
     */
    private int taskId;

    /**
     * 样点ID
     */
    private int samplePointId;

    /**
     * 成灾率
     */
    private double lossProportion;

    /**
     * 成灾面积
     */
    private double lossArea;

    /**
     * 损失程度
     */
    private int lossDegree;

    /**
     * 生长发育期
     */
    private int growthPeriod;

    /**
     * 测量面积
     */
    private double measuringArea;

    /**
     * 其他说明
     */
    private String remark;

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

    /**
     * The data source uses the task id twice: in the sample-point save request and as a parameter
     * of the signature image upload.
     */
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(int samplePointId) {
        this.samplePointId = samplePointId;
    }

    public double getLossProportion() {
        return lossProportion;
    }

    public void setLossProportion(double lossProportion) {
        this.lossProportion = lossProportion;
    }

    /**
     * Areas are doubles, so fractional values such as 1.5 reach the request map unrounded.
     */
    public double getLossArea() {
        return lossArea;
    }

    public void setLossArea(double lossArea) {
        this.lossArea = lossArea;
    }

    public int getLossDegree() {
        return lossDegree;
    }

    public void setLossDegree(int lossDegree) {
        this.lossDegree = lossDegree;
    }

    public int getGrowthPeriod() {
        return growthPeriod;
    }

    public void setGrowthPeriod(int growthPeriod) {
        this.growthPeriod = growthPeriod;
    }

    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
