/*
 * Groups a task number held as text with two integer ids, one for a plot and one for a sample
 * point. Values are only stored and returned, with no validation, so unset ids read as 0 and an
 * unset task number reads as null.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import com.lorvevik.common.base.BaseEntity;

/**
 * 附加信息示例
 *
 */
public class UploadSampleFarmlandEntity extends BaseEntity {

    private String taskNumber; // 任务编号
    private int plotId;
    private int samplePointId;

    public int getPlotId() {
        return plotId;
    }

    public void setPlotId(int plotId) {
        this.plotId = plotId;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(int samplePointId) {
        this.samplePointId = samplePointId;
    }


}
