/*
 * Network response for the check-bid land list: data holds one entry per task, and each entry
 * holds that task's sample points with their plot ids and GeoJSON shapes.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 验标地块列表的网络实体，结构同查勘的 FarmLandNetEntity：data 为任务列表，每个任务带采样点及其 geoJson。
 */
public class CheckFarmLandNetEntity {

    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One task: its id, area code, location text, policy and task numbers, status and the sample
     * points that belong to it.
     */
    public static class DataBean {

        private int taskId;
        /**
         * Area codes are held as long; elsewhere this document also treats an area code as a
         * number and turns it into text with String.valueOf.
         */
        private long divisionCode;
        private String location;
        private String policyNumber;
        private String taskNumber;
        private int status;
        private List<SamplePointsBean> samplePoints;

        public int getTaskId() {
            return taskId;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public String getLocation() {
            return location;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public int getStatus() {
            return status;
        }

        public List<SamplePointsBean> getSamplePoints() {
            return samplePoints;
        }

        /**
         * Links a plot id to a sample-point id, with the shape that draws it.
         */
        public static class SamplePointsBean {

            private int plotId;
            private int samplePointId;
            /**
             * GeoJSON Feature，几何在 "geometry" 键下
             */
            private JsonObject geoJson;

            public int getPlotId() {
                return plotId;
            }

            public int getSamplePointId() {
                return samplePointId;
            }

            /**
             * Returned as a raw Gson JsonObject, so whoever draws it must read the "geometry"
             * member.
             */
            public JsonObject getGeoJson() {
                return geoJson;
            }
        }
    }
}
