/*
 * Maps the findByCode response onto nested beans: a list of DataBean, each one a plotted insured
 * plot with its division code, plot id, measured area, crop, point position, creation time and
 * shape. A plot's outline is reached through getGeoJson().getGeometry().getRings().get(0).
 */
package com.lorvevik.picc.marked.data.bean;

import java.util.List;

/**
 * standards/standardInsure/findByCode 的 data：{code, data: [已标绘承保地块]}；
 * geoJson.geometry.rings 为 4490 坐标的环，只用第一个环。
 */
public class StandardInsureLandNetEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * A long, so long numeric division codes keep all their digits.
         */
        private long divisionCode;
        private int plotId;
        /**
         * A double, unlike the area text in FarmlandPathEntity.
         */
        private double measuringArea;
        private String crop;
        private double longitude;
        private double latitude;
        /**
         * An int, unlike the long createdAt of ProblemEntity.
         */
        private int createdAt;
        private GeoJsonBean geoJson;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(long divisionCode) {
            this.divisionCode = divisionCode;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public double getMeasuringArea() {
            return measuringArea;
        }

        public void setMeasuringArea(double measuringArea) {
            this.measuringArea = measuringArea;
        }

        public String getCrop() {
            return crop;
        }

        public void setCrop(String crop) {
            this.crop = crop;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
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

            public static class GeometryBean {

                /**
                 * Three levels: the rings, then the points of one ring, then the numbers of one
                 * point. Example: rings.get(0).get(2).get(0) is the first number of the third
                 * point of the first ring.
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
