package com.lorvevik.picc.survey.draw.data.entity;

/**
 * 停止轨迹实体信息
 *
 */
public class StopTrajectoryEntity {
}
