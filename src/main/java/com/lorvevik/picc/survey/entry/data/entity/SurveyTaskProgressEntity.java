/*
 * Holds survey task progress in app-side form: four status counts, a total and a proportion, each
 * behind a plain getter and setter. The fields match SurveyTaskProgressNetEntity.DataBean one for
 * one. Nothing here converts or checks them, so totalSurvey is not computed from the four counts.
 */
package com.lorvevik.picc.survey.entry.data.entity;

public class SurveyTaskProgressEntity {
    // 未获取数
    private int unGetSurvey;
    // 未抄勘数
    private int unSurvey;
    // 正在抄勘中数
    private int inSurvey;
    // 抄勘结束数
    private int endSurvey;
    // 合计
    private int totalSurvey;
    // 占比
    private double proportion;

    public int getUnGetSurvey() {
        return unGetSurvey;
    }

    public void setUnGetSurvey(int unGetSurvey) {
        this.unGetSurvey = unGetSurvey;
    }

    public int getUnSurvey() {
        return unSurvey;
    }

    public void setUnSurvey(int unSurvey) {
        this.unSurvey = unSurvey;
    }

    public int getInSurvey() {
        return inSurvey;
    }

    public void setInSurvey(int inSurvey) {
        this.inSurvey = inSurvey;
    }

    public int getEndSurvey() {
        return endSurvey;
    }

    public void setEndSurvey(int endSurvey) {
        this.endSurvey = endSurvey;
    }

    public int getTotalSurvey() {
        return totalSurvey;
    }

    public void setTotalSurvey(int totalSurvey) {
        this.totalSurvey = totalSurvey;
    }

    public double getProportion() {
        return proportion;
    }

    /**
     * Stored as set; no range is enforced.
     */
    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
