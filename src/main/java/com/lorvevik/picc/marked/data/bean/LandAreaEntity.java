/*
 * Models a list of administrative regions. Each DataBean pairs a GeometryBean of raw x and y
 * values with an AttributesBean holding the name, code, level, address and a min/max extent.
 * DataBean also keeps ArcGIS Envelope and Point objects, which are stored apart from those raw
 * numbers. Paddy, upland and insured area totals appear both on DataBean and on AttributesBean,
 * while forest area exists only on DataBean. Nothing here derives one value from another, so
 * keeping the numbers, the ArcGIS objects and the duplicated totals consistent is up to whoever
 * fills them.
 */
package com.lorvevik.picc.marked.data.bean;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;

import java.util.List;

public class LandAreaEntity {

    /**
     * Null until set; an empty list means no regions.
     */
    private List<DataBean> data;//地区信息实体

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 经纬度
         */
        private GeometryBean geometry;
        /**
         * 市/县级名字等的对象
         */
        private AttributesBean attributes;

        /**
         * Not built from the AttributesBean extent values inside this class, so it stays null
         * unless set directly.
         */
        private Envelope envelope;
        /**
         * Likewise independent of GeometryBean x and y; setting one does not update the other.
         */
        private Point point;
        /**
         * 林地数量
         */
        private double forestLandArea;

        /**
         * 水田区域数量
         */
        private double paddyFieldArea;
        //旱地数量
        private double uplandFieldArea;
        //保险地块数量
        private double insuredArea;

        /**
         * Forest area has no counterpart on AttributesBean, unlike the other three totals.
         */
        public double getForestLandArea() {
            return forestLandArea;
        }

        public void setForestLandArea(double forestLandArea) {
            this.forestLandArea = forestLandArea;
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

        public double getPaddyFieldArea() {
            return paddyFieldArea;
        }

        public void setPaddyFieldArea(double paddyFieldArea) {
            this.paddyFieldArea = paddyFieldArea;
        }

        public double getUplandFieldArea() {
            return uplandFieldArea;
        }

        public void setUplandFieldArea(double uplandFieldArea) {
            this.uplandFieldArea = uplandFieldArea;
        }

        public double getInsuredArea() {
            return insuredArea;
        }

        public void setInsuredArea(double insuredArea) {
            this.insuredArea = insuredArea;
        }

        /**
         * Returns null until set, so callers reading x and y must check it first.
         */
        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        /**
         * Holds a region's descriptive fields. Its extent is four separate doubles, so a caller
         * who wants a map extent must assemble one: for example, xMin 100, yMin 20, xMax 101 and
         * yMax 21 describe a box one unit wide and one unit tall.
         */
        public static class AttributesBean {
            /**
             * 地址
             */
            private String address;
            /**
             * 经纬度，缩放用的
             */
            private double extentXMin;
            /**
             * 经纬度，缩放用的
             */
            private double extentYMin;
            /**
             * 经纬度，缩放用的
             */
            private double extentXMax;
            /**
             * 经纬度，缩放用的
             */
            private double extentYMax;
            /**
             * 行政级别
             */
            private int level;
            /**
             * 行政地区代码
             */
            private long code;
            /**
             * 行政地区名称
             */
            private String name;

            /**
             * 水田区域数量
             */
            private double paddyFieldArea;
            //旱地数量
            private double uplandFieldArea;
            //保险地块数量
            private double insuredArea;

            /**
             * These area totals are separate fields from the same-named ones on DataBean; setting
             * one never changes the other.
             */
            public double getPaddyFieldArea() {
                return paddyFieldArea;
            }

            public void setPaddyFieldArea(double paddyFieldArea) {
                this.paddyFieldArea = paddyFieldArea;
            }

            public double getUplandFieldArea() {
                return uplandFieldArea;
            }

            public void setUplandFieldArea(double uplandFieldArea) {
                this.uplandFieldArea = uplandFieldArea;
            }

            public double getInsuredArea() {
                return insuredArea;
            }

            public void setInsuredArea(double insuredArea) {
                this.insuredArea = insuredArea;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getExtentXMin() {
                return extentXMin;
            }

            public void setExtentXMin(double extentXMin) {
                this.extentXMin = extentXMin;
            }

            public double getExtentYMin() {
                return extentYMin;
            }

            public void setExtentYMin(double extentYMin) {
                this.extentYMin = extentYMin;
            }

            public double getExtentXMax() {
                return extentXMax;
            }

            public void setExtentXMax(double extentXMax) {
                this.extentXMax = extentXMax;
            }

            public double getExtentYMax() {
                return extentYMax;
            }

            public void setExtentYMax(double extentYMax) {
                this.extentYMax = extentYMax;
            }

            /**
             * An int stored as given, with no range check.
             */
            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            /**
             * Held as a long, so region codes beyond the int range fit.
             */
            public long getCode() {
                return code;
            }

            public void setCode(long code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 经纬度
         */
        public static class GeometryBean {
            /**
             * Both coordinates default to 0 when never set, which cannot be told apart from a real
             * zero coordinate.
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
}
