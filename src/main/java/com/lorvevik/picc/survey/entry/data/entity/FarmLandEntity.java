/*
 * Holds one farmland survey task with its sample points in a form ready for map use, where each
 * point carries an ArcGIS Geometry rather than raw GeoJSON. It is a plain mutable bean: every
 * field is set and read through its own getter and setter, with no checks or derived values. Until
 * set, the numeric fields read as 0, and the location, policy number, task number and sample point
 * list read as null.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.List;

public class FarmLandEntity {
    // 任务id
    private int taskId;
    // 行政区代码
    private long divisionCode;
    // 地址
    private String location;
    // 保单号
    private String policyNumber;
    // 任务号
    private String taskNumber;
    // 标志
    private int status;
    /**
     * The getter returns this same list object, not a copy, so changes a caller makes to it show
     * up in this entity.
     */
    private List<SamplePointBean> samplePoint;
    // 执行状态
    private int execStatus;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SamplePointBean> getSamplePoint() {
        return samplePoint;
    }

    public void setSamplePoint(List<SamplePointBean> samplePoint) {
        this.samplePoint = samplePoint;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    /**
     * One sample point inside a task, identified by its plot id and sample point id. It has its
     * own exec status, separate from the task's.
     */
    public static class SamplePointBean {
        // 地块id
        private int plotId;
        // 样点id
        private int samplePointId;
        // 执行状态
        private int execStatus;
        /**
         * Stays null until setGeometry is called; nothing here builds it from the other fields.
         */
        private Geometry geometry;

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

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }
    }
}
