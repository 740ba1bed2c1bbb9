/*
 * Maps the sample-point query reply as a list of flat records, each linking a samplePointId to its
 * taskId, division code, execution status and geometry.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import java.util.List;

/**
 * 任务的样点数据（按任务id查询样点）。
 */
public class QuerySampleDataNetEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Held as a long so division codes above int's limit of 2147483647 still fit.
         */
        private long division;
        private int samplePointId;
        private int taskId;
        /**
         * Geometry kept as raw GeoJSON text; nothing here parses it, so a reader must parse it
         * before drawing.
         */
        private String geoJson;
        /**
         * Status is a bare int, with no named constants defined here.
         */
        private int execStatus;

        public long getDivision() {
            return division;
        }

        public void setDivision(long division) {
            this.division = division;
        }

        public int getSamplePointId() {
            return samplePointId;
        }

        public void setSamplePointId(int samplePointId) {
            this.samplePointId = samplePointId;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getGeoJson() {
            return geoJson;
        }

        public void setGeoJson(String geoJson) {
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
