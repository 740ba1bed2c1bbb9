/*
 * Carries one plot's ids and two areas between screens. It is Serializable so that a List of them
 * can travel as the "land_info" Intent extra, which PeopleLandActivity reads back with
 * getSerializableExtra.
 */
package com.lorvevik.picc.peoplemanage.draw.data.entity;

import java.io.Serializable;

/**
 * 农户的一个地块及其面积，带到地块面积填写页（extra "land_info"）。
 * measuringArea 为勾画测得面积，landArea 为田亩面积。
 */
public class UploadPeopleLandEntity implements Serializable {

    /**
     * PeopleLandActivity copies id and measuringArea from here into each plot it saves, and shows
     * landArea as that plot's editable starting value.
     */
    private int id;
    private int plotId;
    private int customerId;
    private double landArea;
    private double measuringArea;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlotId() {
        return plotId;
    }

    public void setPlotId(int plotId) {
        this.plotId = plotId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public double getLandArea() {
        return landArea;
    }

    public void setLandArea(double landArea) {
        this.landArea = landArea;
    }

    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }
}
