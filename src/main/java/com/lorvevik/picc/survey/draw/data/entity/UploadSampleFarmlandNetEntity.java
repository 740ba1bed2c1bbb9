/*
 * Maps the sample-plot upload reply as a list of entries, each giving a plotId, the samplePointId
 * it belongs to and a task number.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import java.util.List;

/**
 * 上传样点地块（execSamplePoint/createGeoJson 等）的 data：新建的地块和样点。
 */
public class UploadSampleFarmlandNetEntity {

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
        /**
         * taskNumber is a string here, unlike the int taskId in the sample-point beans, so the two
         * values are not interchangeable.
         */
        private String taskNumber;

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

        public String getTaskNumber() {
            return taskNumber;
        }

        public void setTaskNumber(String taskNumber) {
            this.taskNumber = taskNumber;
        }
    }
}
