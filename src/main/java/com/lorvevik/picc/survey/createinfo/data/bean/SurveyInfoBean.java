/*
 * Holds a survey task's loss summary for display. getSurveyInfo fills it from the server's
 * DataBean, keeping every value as the server's string. It is Serializable, so Java serialization
 * can write it whole, and all its fields are Strings, which are serializable too.
 */
package com.lorvevik.picc.survey.createinfo.data.bean;

import java.io.Serializable;

public class SurveyInfoBean implements Serializable {

    /**
     * Filled from lossProportion unchanged, so its unit and format are whatever the server sent.
     */
    private String lossRatio;
    /**
     * Filled from lossFarmerCount, while lostAmount is filled from lossMoney.
     */
    private String lostAccounts;
    private String lostAmount;
    private String lossArea;
    /**
     * These four come from lossAreaDegree3 down to lossAreaDegree0 in that order, so severity
     * falls from outOfProduction to slightLoss.
     */
    private String outOfProduction;
    private String severeLoss;
    private String moderateLoss;
    private String slightLoss;
    private String location;
    /**
     * Filled from the server's remark field.
     */
    private String note;

    public String getLossRatio() {
        return lossRatio;
    }

    public void setLossRatio(String lossRatio) {
        this.lossRatio = lossRatio;
    }

    public String getLostAccounts() {
        return lostAccounts;
    }

    public void setLostAccounts(String lostAccounts) {
        this.lostAccounts = lostAccounts;
    }

    public String getLostAmount() {
        return lostAmount;
    }

    public void setLostAmount(String lostAmount) {
        this.lostAmount = lostAmount;
    }

    public String getLossArea() {
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }

    public String getOutOfProduction() {
        return outOfProduction;
    }

    public void setOutOfProduction(String outOfProduction) {
        this.outOfProduction = outOfProduction;
    }

    public String getSevereLoss() {
        return severeLoss;
    }

    public void setSevereLoss(String severeLoss) {
        this.severeLoss = severeLoss;
    }

    public String getModerateLoss() {
        return moderateLoss;
    }

    public void setModerateLoss(String moderateLoss) {
        this.moderateLoss = moderateLoss;
    }

    public String getSlightLoss() {
        return slightLoss;
    }

    public void setSlightLoss(String slightLoss) {
        this.slightLoss = slightLoss;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
