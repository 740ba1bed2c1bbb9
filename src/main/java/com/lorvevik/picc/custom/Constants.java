/*
 * String keys under which a sample id, a sample state and a task id are stored or passed.
 */
package com.lorvevik.picc.custom;

public class Constants {

    public static final String SAMPLE_ID = "sample_id";
    public static final String SAMPLE_STATE = "sample_state";

    /**
     * 标定任务的任务id
     */
    public static final String TASK_ID = "task_id";
}
