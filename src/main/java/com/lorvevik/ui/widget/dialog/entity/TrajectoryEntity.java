/*
 * Data holder for a trajectory result: a start time and an end time in milliseconds, plus the area
 * as display text. Values are stored as given, and end is not checked against start.
 */
package com.lorvevik.ui.widget.dialog.entity;

/**
 * 轨迹圈地的结果：开始、结束时间（毫秒）与面积文字。
 */
public class TrajectoryEntity {

    private long startTime;
    private long endTime;
    private String area;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
