/*
 * Map-side form of one survey task outline. It has the same descriptive fields as
 * HouseTaskInfoNetEntity.DataBean but holds an ArcGIS Runtime Geometry object in place of raw ring
 * lists, so the shape is a ready geometry rather than JSON. All fields are set and read only
 * through plain setters and getters.
 */
package com.lorvevik.picc.house.entry.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * 地图上显示的一个房屋查勘任务图斑；geometry 为 4490 坐标系的多边形。
 */
public class HouseTaskInfoEntity {

    private int taskId;
    private String taskNumber;
    private int status;
    /**
     * Kept as a String here, while HouseInfoEntity keeps its division code as a long, so moving a
     * value between them needs a parse that fails on non-digit text.
     */
    private String divisionCode;
    private String location;
    private String customerName;
    /**
     * A double, so fractional areas are kept as received.
     */
    private double lossArea;
    private int layer;
    private String structure;
    private String authenticRightAddress;
    /**
     * Declared as the general Geometry type, so polygon-specific calls need a cast; it is null
     * until set.
     */
    private Geometry geometry;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getLossArea() {
        return lossArea;
    }

    public void setLossArea(double lossArea) {
        this.lossArea = lossArea;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getAuthenticRightAddress() {
        return authenticRightAddress;
    }

    public void setAuthenticRightAddress(String authenticRightAddress) {
        this.authenticRightAddress = authenticRightAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
