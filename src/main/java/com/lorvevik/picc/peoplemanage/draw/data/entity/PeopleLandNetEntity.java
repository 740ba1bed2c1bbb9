/*
 * Holds the parsed response that lists a farmer's plots: a status code and a list of DataBean, one
 * per plot. Each entry carries ids, the two areas and the plot shape as an untyped Gson
 * JsonObject. The shape is not parsed here, so turning it into a map geometry is left to whoever
 * reads getGeoJson().
 */
package com.lorvevik.picc.peoplemanage.draw.data.entity;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * 农户地块列表接口的返回；geoJson 形如 {"geometry": Esri JSON}。
 */
public class PeopleLandNetEntity {

    private int code;
    /**
     * Null until set. A null list and an empty list are different states for callers.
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

        private int id;
        private int plotId;
        private int createdAt;
        private double landArea;
        private double measuringArea;
        /**
         * The getter returns this same JsonObject, not a copy, so a caller that edits it changes
         * the object this bean holds.
         */
        private JsonObject geoJson;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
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

        public JsonObject getGeoJson() {
            return geoJson;
        }

        public void setGeoJson(JsonObject geoJson) {
            this.geoJson = geoJson;
        }
    }
}
