/*
 * Mirrors the JSON response for a list of farmland tasks, whose shape is shown in the sample
 * blocks below. The outer object holds only the data list; each DataBean is one task and each
 * SamplePointsBean is one sample point under it. Field names match the sample keys one for one, so
 * renaming a field or changing its type breaks that match. Unlike FarmLandEntity, a point here
 * keeps its outline as an untyped Gson JsonObject and also carries a measured area.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import com.google.gson.JsonObject;

import java.util.List;

public class FarmLandNetEntity {

    /**
     * data : [{"taskId":1,"divisionCode":440704,"location":"地址","policyNumber":"保单号","taskNumber":"任务号","status":1,"execStatus":0,"samplePoints":[{"plotId":1,"samplePointId":1,"execStatus":0,"geoJson":{"type":"Polygon","coordinates":[[[112.438102,119.306023],[112.438201,120.306093]]]},"measuringArea":121.21}]},{"taskId":2,"divisionCode":440704,"location":"地址","policyNumber":"保单号","taskNumber":"任务号","status":2,"execStatus":1,"samplePoints":[{"plotId":1,"samplePointId":2,"execStatus":0,"geoJson":{"type":"Polygon","coordinates":[[[112.438103,112.306023],[112.438201,112.306093]]]},"measuringArea":123.21},{"plotId":1,"samplePointId":3,"execStatus":1,"geoJson":{"type":"Polygon","coordinates":[[[112.408103,115.305023],[115.438201,112.306095]]]},"measuringArea":135.21},{"plotId":1,"samplePointId":4,"execStatus":1,"geoJson":{"type":"Polygon","coordinates":[[[112.338103,115.305923],[112.438201,112.306093]]]},"measuringArea":839.21}]}]
     */

    private List<DataBean> data;

    /**
     * Returns the stored list itself, or null when no data has been set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * taskId : 1
         * divisionCode : 440704
         * location : 地址
         * policyNumber : 保单号
         * taskNumber : 任务号
         * status : 1
         * execStatus : 0
         * samplePoints : [{"plotId":1,"samplePointId":1,"execStatus":0,"geoJson":{"type":"Polygon","coordinates":[[[112.438102,119.306023],[112.438201,120.306093]]]},"measuringArea":121.21}]
         */

        private int taskId;
        /**
         * Kept as a long, the same type FarmLandEntity uses for this field.
         */
        private long divisionCode;
        private String location;
        private String policyNumber;
        private String taskNumber;
        /**
         * execStatus and status are separate ints. In the sample, task 1 has status 1 with
         * execStatus 0, and task 2 has status 2 with execStatus 1, so one cannot be read from the
         * other.
         */
        private int execStatus;
        private int status;
        /**
         * Named samplePoints to match the JSON key; the matching list in FarmLandEntity is named
         * samplePoint and holds a different element type.
         */
        private List<SamplePointsBean> samplePoints;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(long divisionCode) {
            this.divisionCode = divisionCode;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public void setTaskNumber(String taskNumber) {
            this.taskNumber = taskNumber;
        }

        public int getExecStatus() {
            return execStatus;
        }

        public void setExecStatus(int execStatus) {
            this.execStatus = execStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<SamplePointsBean> getSamplePoints() {
            return samplePoints;
        }

        public void setSamplePoints(List<SamplePointsBean> samplePoints) {
            this.samplePoints = samplePoints;
        }

        /**
         * Every point in the sample has type Polygon with a nested coordinates array. The second
         * task shows several points sharing plotId 1 with distinct samplePointId values 2, 3 and
         * 4, so plotId alone does not identify a point.
         */
        public static class SamplePointsBean {
            /**
             * plotId : 1
             * samplePointId : 1
             * execStatus : 0
             * geoJson : {"type":"Polygon","coordinates":[[[112.438102,119.306023],[112.438201,120.306093]]]}
             * measuringArea : 121.21
             */

            private int plotId;
            private int samplePointId;
            private int execStatus;
            /**
             * Kept as a JsonObject so the type and coordinates stay unparsed; reading them means
             * walking the object's members by key.
             */
            private JsonObject geoJson;
            /**
             * Primitive, so it reads 0.0 until set and cannot mark an area as absent.
             */
            private double measuringArea;

            public double getMeasuringArea() {
                return measuringArea;
            }

            public void setMeasuringArea(double measuringArea) {
                this.measuringArea = measuringArea;
            }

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

            public int getExecStatus() {
                return execStatus;
            }

            public void setExecStatus(int execStatus) {
                this.execStatus = execStatus;
            }

            public JsonObject getGeoJson() {
                return geoJson;
            }

            public void setGeoJson(JsonObject geoJson) {
                this.geoJson = geoJson;
            }
        }
    }
}
