/*
 * Holds task progress for display: counts for unStandard, inStandard, normalStandard,
 * abnormalStandard and totalStandard, plus a proportion as a double. Its six fields have the same
 * names and types as CheckTaskProgressNetEntity.DataBean, so values can be copied field by field
 * from that network form.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

/**
 * 展示进度的实体类
 */

public class CheckTaskProgressEntity {


    /**
    "unstandard": 0,
    "instandard": 0,
    "normalStandard": 0,
    "abnormalStandard": 0,
    "totalStandard": 0,
    "proportion": 0
     */

    private int unStandard;
    private int inStandard;
    private int normalStandard;
    private int abnormalStandard;
    private int totalStandard;
    /**
     * Held as given; nothing here derives it from totalStandard or the other counts.
     */
    private double proportion;



    public int getUnStandard() {
        return unStandard;
    }

    public void setUnStandard(int unStandard) {
        this.unStandard = unStandard;
    }

    public int getInStandard() {
        return inStandard;
    }

    public void setInStandard(int inStandard) {
        this.inStandard = inStandard;
    }

    public int getNormalStandard() {
        return normalStandard;
    }

    public void setNormalStandard(int normalStandard) {
        this.normalStandard = normalStandard;
    }

    public int getAbnormalStandard() {
        return abnormalStandard;
    }

    public void setAbnormalStandard(int abnormalStandard) {
        this.abnormalStandard = abnormalStandard;
    }

    public int getTotalStandard() {
        return totalStandard;
    }

    public void setTotalStandard(int totalStandard) {
        this.totalStandard = totalStandard;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }
}
