/*
 * Carries one crop growth period between screens. It repeats the fields of
 * CropGrowthNetEntity.DataBean.CropGrowthPeriodsBean but implements Serializable, which that list
 * bean does not, so only this type can go into an Intent as a Serializable extra.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import java.io.Serializable;

/**
 * 作物生育期，作为 Intent 参数传给查勘信息页面。
 */
public class CropGrowthEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape, and that
     * value changes whenever fields are added, removed or retyped.
     */
    private int id;
    private String name;
    private String crop;
    private String functionKeyVaule;
    private String description;
    /**
     * An int, not a boolean, so compare it as a number.
     */
    private int isDeleted;
    private long createdAt;
    private long updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getFunctionKeyVaule() {
        return functionKeyVaule;
    }

    public void setFunctionKeyVaule(String functionKeyVaule) {
        this.functionKeyVaule = functionKeyVaule;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
