/*
 * Models one farmer marker on the map. Its first seven fields match PeopleMarkerNetEntity's
 * AttributesBean one for one. It adds an ArcGIS Point for the marker's position and an Envelope
 * for its on-screen bounds. Every member is a plain get/set pair with no checks.
 */
package com.lorvevik.picc.peoplemanage.entry.data.entity;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

/**
 * 地图上的一个农户点；envelope 为点图标在屏幕上所占的范围，点击时用来判断命中。
 */
public class PeopleMarkerEntity {

    private int id;
    /**
     * createdAt is held as a plain int, exactly as it is set.
     */
    private int createdAt;
    private String villageName;
    private String address;
    private String customerName;
    private double landArea;
    private double measuringArea;
    /**
     * point and envelope start null and are set separately, so a hit test must cope with a marker
     * whose envelope has not been set yet.
     */
    private Point point;
    private Envelope envelope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope envelope) {
        this.envelope = envelope;
    }
}
