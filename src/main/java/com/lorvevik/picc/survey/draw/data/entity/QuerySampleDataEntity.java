/*
 * Carries one sampling point's record: integer task and sample point ids, a long division value,
 * its ArcGIS geometry and an integer execution status. Values are only stored and returned by
 * plain accessors with no range or null checks. Until a setter runs, the ints read as 0 and the
 * geometry reads as null.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BaseEntity;

/**
 * 采样点信息
 *
 */
public class QuerySampleDataEntity extends BaseEntity {

    private int taskId;
    private int samplePointId;
    private long division;
    private Geometry geometry;
    private int execStatus;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(int samplePointId) {
        this.samplePointId = samplePointId;
    }

    public long getDivision() {
        return division;
    }

    public void setDivision(long division) {
        this.division = division;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public int getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }
}
