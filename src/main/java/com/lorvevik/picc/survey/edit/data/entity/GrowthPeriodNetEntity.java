package com.lorvevik.picc.survey.edit.data.entity;

import com.lorvevik.picc.survey.draw.data.entity.CropGrowthNetEntity;

/**
 * 作物生育期列表，与 CropGrowthNetEntity 是同一接口（findByCrop）的同一结构。
 */
public class GrowthPeriodNetEntity extends CropGrowthNetEntity {
}
