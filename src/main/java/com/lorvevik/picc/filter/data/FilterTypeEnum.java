/*
 * Lists five filter categories, labelled by Chinese comments, as plain constants with no fields.
 */
package com.lorvevik.picc.filter.data;

public enum FilterTypeEnum {

    /**
     * 经办人
     */
    EXECUTIVE_STAFF,
    /**
     * 保险公司
     */
    INSURANCE_NAME,
    /**
     * 出险原因
     */
    CAUSE_OF_DANGER,
    /**
     * 农作物种类
     */
    FARMLAND_TYPE,
    /**
     * 损失类型
     */
    LOSS_TYPE

}
