/*
 * Holds one measured farmland parcel: its measured area, its measurement and task states, the plot
 * and sample-point ids it belongs to, and its geometry. Each field is a plain mutable property
 * with a getter and a setter and no checks, so the ints stay 0, the area 0.0 and the geometry null
 * until they are set.
 */
package com.lorvevik.picc.survey.vectorfamland.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;

public class FarmLandVectorEntity {

    /**
     * 量测面积
     */

    private double measuringArea;

    /**
     * 量测面积状态
     */
    private int status;

    /**
     * 地块id
     */
    private int plotId;

    /**
     * 对应的样点id
     */
    private int samplePointId;

    /**
     * 几何
     */
    private Geometry geometry;

    /**
     * 任务执行状态
     */
    private int execStatus;


    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlotId() {
        return plotId;
    }

    public void setPlotId(int plotId) {
        this.plotId = plotId;
    }

    public int getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(int samplePointId) {
        this.samplePointId = samplePointId;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Stores the passed geometry reference as given; null is accepted.
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }
}
