/*
 * Maps the sample-point reply as a list of DataBean entries, each a SurveyFeatureBean whose
 * AttributesBean links the point to its task.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import java.util.List;

/**
 * 村级查勘样点（surveyTask/findSamplePoint 的 data）：样点位置和所属任务；
 * point 和 envelope 由地图页面计算后写入。
 */
public class SurveySamplePointEntity {

    /**
     * Null until set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个样点
     */
    public static class DataBean extends SurveyFeatureBean<DataBean.AttributesBean> {

        /**
         * 样点id、任务id和创建时间（毫秒）
         */
        public static class AttributesBean {

            /**
             * This is the same id pair as in QuerySampleDataNetEntity.DataBean, so a point here
             * can be matched to that record by samplePointId and taskId.
             */
            private int samplePointId;
            private int taskId;
            /**
             * Held as a long, since millisecond values such as 1700000000000 are far above int's
             * limit of 2147483647.
             */
            private long createdAt;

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

            public long getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
