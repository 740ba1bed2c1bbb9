/*
 * Holds the parsed response of the farmer-marker list request: a status code and a list of
 * DataBean. Each entry is split into an AttributesBean and a GeometryBean. The AttributesBean
 * holds the farmer's id, time, village, address, name and areas; the GeometryBean holds a bare x/y
 * pair. The nesting mirrors the response shape, with attributes beside geometry, and the beans
 * only store values. AttributesBean's fields match the first seven fields of PeopleMarkerEntity
 * one for one.
 */
package com.lorvevik.picc.peoplemanage.entry.data.entity;

import java.util.List;

/**
 * 农户点列表接口的返回：每项为 attributes 与点坐标 geometry（4490）。
 */
public class PeopleMarkerNetEntity {

    private int code;
    /**
     * Null until set; each entry is one marker.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Either part stays null if unset, so a reader must check both before building a marker
         * from an entry.
         */
        private AttributesBean attributes;
        private GeometryBean geometry;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class AttributesBean {

            private int id;
            private int createdAt;
            private String villageName;
            private String address;
            private String customerName;
            /**
             * Both area values read 0.0 when the response leaves them out.
             */
            private double landArea;
            private double measuringArea;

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
        }

        public static class GeometryBean {

            /**
             * x and y are plain doubles with no spatial reference attached and read 0.0 if unset.
             * Code that makes a map point from them must supply the reference itself.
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
