/*
 * Describes one plot by its type and its area, both kept as text, plus an ArcGIS Envelope for its
 * extent, on top of whatever BaseEntity provides.
 */
package com.lorvevik.picc.marked.data.bean;

import com.esri.arcgisruntime.geometry.Envelope;
import com.lorvevik.common.base.BaseEntity;

/**
 * 地块实体类
 */

public class FarmlandBean extends BaseEntity {

    private String farmlandType;//土地类型
    /**
     * Kept as a String, so any arithmetic on the area needs parsing by the caller.
     */
    private String farmlandArea;//土地面积
    /**
     * Bounding rectangle from the ArcGIS Runtime geometry API; null until set.
     */
    private Envelope envelope;

    public String getFarmlandType() {
        return farmlandType;
    }

    public void setFarmlandType(String farmlandType) {
        this.farmlandType = farmlandType;
    }

    public String getFarmlandArea() {
        return farmlandArea;
    }

    public void setFarmlandArea(String farmlandArea) {
        this.farmlandArea = farmlandArea;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope envelope) {
        this.envelope = envelope;
    }
}
