/*
 * Base for the map feature beans: geometry and attributes of type A come from a reply, while point
 * and envelope are ArcGIS Runtime objects set separately. SurveyMarkerEntity.DataBean and
 * SurveySamplePointEntity.DataBean extend it, each binding A to its own AttributesBean.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

/**
 * 地图上的一个要素（查勘区域标记、查勘样点）：位置 geometry 和属性 attributes；
 * point 和 envelope 由地图页面计算后写入。
 */
public class SurveyFeatureBean<A> {

    private GeometryBean geometry;
    private A attributes;
    /**
     * Both stay null until their setters are called.
     */
    private Point point;
    private Envelope envelope;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public A getAttributes() {
        return attributes;
    }

    public void setAttributes(A attributes) {
        this.attributes = attributes;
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

    /**
     * 经纬度（4490）
     */
    public static class GeometryBean {

        /**
         * Plain doubles from the reply; no projection or range check happens here.
         */
        private double x;
        private double y;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }
    }
}
