/*
 * Gson target for a task's drawn plots: data is a list with one DataBean per plot, and it is null
 * when the key is absent. Numeric fields stay 0 when their keys are missing, so a 0 cannot be told
 * apart from an absent value.
 */
package com.lorvevik.picc.survey.vectorfamland.data.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 任务已画的样点地块（surveyTask/findGeoJsonByTaskId 等的 data），geoJson 为带 geometry 的要素。
 */
public class FarmLandVectorNetEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int plotId;
        private int samplePointId;
        private int status;
        private double measuringArea;
        /**
         * Held as Gson's JsonObject tree rather than a typed class, so any geometry passes through
         * unparsed and readers walk the tree themselves. The value must arrive as a JSON object,
         * not as quoted text.
         */
        private JsonObject geoJson;
        private int execStatus;

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public int getSamplePointId() {
            return samplePointId;
        }

        public void setSamplePointId(int samplePointId) {
            this.samplePointId = samplePointId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getExecStatus() {
            return execStatus;
        }

        public void setExecStatus(int execStatus) {
            this.execStatus = execStatus;
        }
    }
}
