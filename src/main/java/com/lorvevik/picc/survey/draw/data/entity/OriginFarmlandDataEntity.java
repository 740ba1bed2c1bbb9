/*
 * Holds one farmland's ArcGIS polygon together with its area, which is kept as a string rather
 * than a number; the accessors only store and return values and do no checking or conversion.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BaseEntity;

/**
 * 农田实体面积信息
 *
 */
public class OriginFarmlandDataEntity extends BaseEntity {

    private Geometry mFarmlandPolygon;
    private String area;

    public Geometry getFarmlandPolygon() {
        return mFarmlandPolygon;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFarmlandPolygon(Geometry farmlandPolygon) {
        mFarmlandPolygon = farmlandPolygon;
    }
}
