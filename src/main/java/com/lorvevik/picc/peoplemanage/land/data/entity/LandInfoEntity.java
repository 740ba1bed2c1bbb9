/*
 * Holds one plot's id, measured area and land area; PeopleLandRemoteDataSource serializes a list
 * of these into the customerPlots JSON of an upload request.
 */
package com.lorvevik.picc.peoplemanage.land.data.entity;

/**
 * @Desc 地块数据（田亩面积）
 */
public class LandInfoEntity {
    private int id;
    private double measuringArea;
    private double landArea;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }

    public double getLandArea() {
        return landArea;
    }

    public void setLandArea(double landArea) {
        this.landArea = landArea;
    }
}
