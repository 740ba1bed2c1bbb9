/*
 * Carries the values entered for a survey task's loss, which
 * CreateSurveyInfoRemoteDataSource.createLoss reads through its getters to build a POST request.
 * Numeric fields use -1 or below to mean "not filled in", and the two strings use null or empty
 * for the same purpose.
 */
package com.lorvevik.picc.survey.createinfo.data.bean;

import com.google.gson.annotations.SerializedName;

public class CreateLossEntity {
    /**
     * The snake_case names apply only when Gson serializes or parses this object; createLoss names
     * its request keys itself.
     */
    @SerializedName("task_id")
    private int taskId;
    /**
     * Numeric fields start at 0.0, which createLoss sends; only a value of -1 or below keeps a
     * field out of the request.
     */
    @SerializedName("loss_proportion")
    private double lossProportion;
    @SerializedName("loss_farmer_count")
    private double lossFarmerCount;
    @SerializedName("loss_money")
    private double lossMoney;
    /**
     * The four degree fields split the loss area by severity index 0 to 3. On the read side,
     * degree 3 is shown as out of production and degree 0 as slight loss.
     */
    @SerializedName("loss_area_degree0")
    private double lossAreaDegree0;
    @SerializedName("loss_area_degree1")
    private double lossAreaDegree1;
    @SerializedName("loss_area_degree2")
    private double lossAreaDegree2;
    @SerializedName("loss_area_degree3")
    private double lossAreaDegree3;
    /**
     * Left out of the request when null or empty.
     */
    @SerializedName("location")
    private String location;
    @SerializedName("remark")
    private String remark;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public double getLossProportion() {
        return lossProportion;
    }

    public void setLossProportion(double lossProportion) {
        this.lossProportion = lossProportion;
    }

    public double getLossFarmerCount() {
        return lossFarmerCount;
    }

    public void setLossFarmerCount(double lossFarmerCount) {
        this.lossFarmerCount = lossFarmerCount;
    }

    public double getLossMoney() {
        return lossMoney;
    }

    public void setLossMoney(double lossMoney) {
        this.lossMoney = lossMoney;
    }

    public double getLossAreaDegree0() {
        return lossAreaDegree0;
    }

    public void setLossAreaDegree0(double lossAreaDegree0) {
        this.lossAreaDegree0 = lossAreaDegree0;
    }

    public double getLossAreaDegree1() {
        return lossAreaDegree1;
    }

    public void setLossAreaDegree1(double lossAreaDegree1) {
        this.lossAreaDegree1 = lossAreaDegree1;
    }

    public double getLossAreaDegree2() {
        return lossAreaDegree2;
    }

    public void setLossAreaDegree2(double lossAreaDegree2) {
        this.lossAreaDegree2 = lossAreaDegree2;
    }

    public double getLossAreaDegree3() {
        return lossAreaDegree3;
    }

    public void setLossAreaDegree3(double lossAreaDegree3) {
        this.lossAreaDegree3 = lossAreaDegree3;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
