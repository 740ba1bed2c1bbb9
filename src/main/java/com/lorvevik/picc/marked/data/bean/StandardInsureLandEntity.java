/*
 * Holds one insured plot record: its ids, a division code, measured area, crop, longitude and
 * latitude, a creation value, and an ArcGIS Geometry for its location point. The coordinate
 * doubles and the geometry are stored independently, so nothing here keeps them in step.
 */
package com.lorvevik.picc.marked.data.bean;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * 投保地块实体
 */

public class StandardInsureLandEntity {
    private int id;
    /**
     * A long, unlike the int ids beside it, so larger division codes fit.
     */
    private long divisionCode;
    private int plotId;
    private double measuringArea;
    private String crop;
    /**
     * Longitude and latitude are plain doubles with no range check.
     */
    private double longitude;
    private double latitude;
    /**
     * Held as an int; this class applies no unit or conversion to it.
     */
    private int createdAt;
    //定位点
    private Geometry geometry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public int getPlotId() {
        return plotId;
    }

    public void setPlotId(int plotId) {
        this.plotId = plotId;
    }

    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

}
