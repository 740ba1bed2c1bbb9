package com.lorvevik.picc.survey.entry.data.entity;

/**
 * 删除任务的返回，内容不被读取。
 */
public class DeleteSurveyTaskEntity {
}
