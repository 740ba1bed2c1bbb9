/*
 * Pairs the attributes of one publicity point with an ArcGIS Point, which gives where it is drawn,
 * and an Envelope, which gives its tap area. The eight attribute fields match
 * PublicityMarkerNetEntity.DataBean.AttributesBean one for one. Point and envelope have no
 * counterpart there and stay null until set, so map code must set or guard them.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

/**
 * 地图上的一个公示点；envelope 为点图标在地图上所占的范围，点击时用来判断命中。
 */
public class PublicityMarkerEntity {

    private int id;
    /**
     * Uses the same 0 and 1 values as the type argument of getPublicityMarkerList.
     */
    private int type;
    private String villageName;
    private String address;
    private String policyNumber;
    private String registerNumber;
    private int status;
    private String insuranceType;
    private Point point;
    /**
     * Null until set, so a hit test must skip markers that lack one rather than call methods on
     * it.
     */
    private Envelope envelope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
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
