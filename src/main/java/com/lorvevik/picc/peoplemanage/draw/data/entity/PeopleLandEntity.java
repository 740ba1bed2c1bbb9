/*
 * Holds one land plot of a task as the app shows it: its ids, the recorded and measured areas, a
 * creation value and the plot outline, all filled through plain setters.
 */
package com.lorvevik.picc.peoplemanage.draw.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;

public class PeopleLandEntity {

    private int id;
    private int plotId;
    private double landArea;
    private double measuringArea;
    /**
     * Kept as an int and copied unchanged from the network record.
     */
    private int createdAt;
    /**
     * Null when the record carried no geometry. Otherwise it holds the polygon rebuilt by the
     * remote data source.
     */
    private Geometry geometry;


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
