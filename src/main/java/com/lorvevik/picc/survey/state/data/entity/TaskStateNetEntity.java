/*
 * Gson fills data from the response; an absent or null data key leaves it false.
 */
package com.lorvevik.picc.survey.state.data.entity;

/**
 * 开始任务、更新样点状态的返回：data 为是否成功。
 */
public class TaskStateNetEntity {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
