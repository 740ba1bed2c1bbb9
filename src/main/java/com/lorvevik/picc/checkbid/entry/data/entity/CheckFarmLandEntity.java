/*
 * Holds one field-check task as a plain bean: identifiers for the task, its policy and its
 * division, a location string, two integer status values, and a list of sample points that each
 * tie a plot id and sample point id to an ArcGIS geometry and their own execution status. Each
 * accessor reads or writes one field directly, with no checks or conversion, so values stay
 * exactly as the caller or a deserializer set them.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.List;

public class CheckFarmLandEntity {

    /**
     * Declared long rather than int, as divisionCode is in CheckTaskListEntity, so the same code
     * can pass between the two classes without narrowing.
     */
    private long divisionCode;
    private String location;
    private int taskId;
    private String policyNumber;
    private String taskNumber;
    private int status;
    private int execStatus;
    /**
     * Stays null until setSamplePoint is called; the getter returns this same list object, so
     * changes made through it are seen by this entity.
     */
    private List<SamplePointBean> samplePoint;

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

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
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

    public static class SamplePointBean {

        private int plotId;
        private int samplePointId;
        /**
         * Kept per point, apart from the task-level execStatus, so one task can hold points in
         * different states.
         */
        private int execStatus;
        /**
         * Geometry type from the ArcGIS Runtime SDK; null until set.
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
