/*
 * Parsed response for the task outlines inside one village. The code carries the status, and data
 * holds one DataBean per task. Each bean keeps its shape as nested coordinate lists under
 * geoJson.geometry.rings, which must be turned into a geometry object before it can be drawn.
 * There is no logic here; every member is a plain field with a getter and a setter.
 */
package com.lorvevik.picc.house.entry.data.entity;

import java.util.List;

/**
 * 村内房屋查勘任务图斑接口的返回；geoJson.geometry 为 Esri JSON 多边形（rings）。
 */
public class HouseTaskInfoNetEntity {

    private int code;
    /**
     * Null when the response has no data array, so check it before iterating.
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

    /**
     * One task outline, with the same fields as HouseTaskInfoEntity except that the shape is raw
     * JSON lists rather than a Geometry.
     */
    public static class DataBean {

        private int taskId;
        private String taskNumber;
        private int status;
        private String divisionCode;
        private String location;
        private String customerName;
        private double lossArea;
        private int layer;
        private String structure;
        private String authenticRightAddress;
        /**
         * Nested wrapper kept only to reach geometry.rings; it maps no other members.
         */
        private GeoJsonBean geoJson;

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

        public GeoJsonBean getGeoJson() {
            return geoJson;
        }

        public void setGeoJson(GeoJsonBean geoJson) {
            this.geoJson = geoJson;
        }

        public static class GeoJsonBean {

            private GeometryBean geometry;

            public GeometryBean getGeometry() {
                return geometry;
            }

            public void setGeometry(GeometryBean geometry) {
                this.geometry = geometry;
            }

            /**
             * Maps only the rings member of the polygon JSON; any other members have no field
             * here.
             */
            public static class GeometryBean {

                /**
                 * Three nesting levels: the outer list holds the rings, each ring is a list of
                 * points, and each point is a list of coordinates. For example,
                 * [[[0,0],[0,1],[1,1],[0,0]]] is one closed triangle whose last point repeats the
                 * first.
                 */
                private List<List<List<Double>>> rings;

                public List<List<List<Double>>> getRings() {
                    return rings;
                }

                public void setRings(List<List<List<Double>>> rings) {
                    this.rings = rings;
                }
            }
        }
    }
}
