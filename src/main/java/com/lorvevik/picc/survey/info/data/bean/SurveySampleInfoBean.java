/*
 * Holds a short sample summary of growth period plus loss level, ratio and area, all as strings
 * with plain accessors and no checks.
 */
package com.lorvevik.picc.survey.info.data.bean;

public class SurveySampleInfoBean {

    /**
     * 样点ID
     */
    private String sampleId;

    private String growthPeriod;//生长期
    /**
     * Shorter names than SampleInfoBean's lossLevel, lossRatio and lossArea; no code here converts
     * between the two classes.
     */
    private String level;//等级
    private String ratio;//占比
    private String area;//面积

    public String getGrowthPeriod() {
        return growthPeriod;
    }

    public void setGrowthPeriod(String growthPeriod) {
        this.growthPeriod = growthPeriod;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }
}
