/*
 * Holds one success flag, which reads false until setData(true) is called.
 */
package com.lorvevik.picc.survey.state.data.entity;

/**
 * 开始任务、更新样点状态的结果。
 */
public class TaskStateEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
