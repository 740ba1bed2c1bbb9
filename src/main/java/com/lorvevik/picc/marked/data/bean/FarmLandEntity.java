/*
 * Holds a list of plots together with area totals for forest, paddy and upland land, plus an
 * insured-area total. It has no logic of its own: each getter returns exactly what its setter last
 * stored, unset areas read as zero, and an unset list reads as null.
 */
package com.lorvevik.picc.marked.data.bean;

import com.lorvevik.picc.woodland.WoodLandEntity;

import java.util.List;

/**
 * 列表地块实体类
 */

public class FarmLandEntity {

    /**
     * 地块数量
     */
    private List<WoodLandEntity> land;
    /**
     * 林地数量
     */
    private double forestLandArea;
    /**
     * 水田数量
     */
    private double paddyFieldArea;
    /**
     * 旱地数量
     */
    private double uplandFieldArea;
    /**
     * 保险面积
     */
    private double insuredArea;

    /**
     * Returns the stored list reference itself, so a caller that changes the returned list changes
     * this holder's contents.
     */
    public List<WoodLandEntity> getLand() {
        return land;
    }

    public void setLand(List<WoodLandEntity> land) {
        this.land = land;
    }

    public double getForestLandArea() {
        return forestLandArea;
    }

    public void setForestLandArea(double forestLandArea) {
        this.forestLandArea = forestLandArea;
    }

    public double getPaddyFieldArea() {
        return paddyFieldArea;
    }

    public void setPaddyFieldArea(double paddyFieldArea) {
        this.paddyFieldArea = paddyFieldArea;
    }

    public double getUplandFieldArea() {
        return uplandFieldArea;
    }

    public void setUplandFieldArea(double uplandFieldArea) {
        this.uplandFieldArea = uplandFieldArea;
    }

    public double getInsuredArea() {
        return insuredArea;
    }

    public void setInsuredArea(double insuredArea) {
        this.insuredArea = insuredArea;
    }
}
