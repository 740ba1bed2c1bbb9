/*
 * Maps the growth-period list reply through three levels: the outer object, DataBean holding the
 * cropGrowthPeriods list, and one CropGrowthPeriodsBean per period. Callers reach the periods
 * through getData().getCropGrowthPeriods(), checking both steps for null since neither level is
 * set by default. GrowthPeriodNetEntity extends this class without adding anything, so any change
 * here changes that type too.
 */
package com.lorvevik.picc.survey.draw.data.entity;

import java.util.List;

/**
 * 作物生育期列表（commons/cropGrowthPeriod/findByCrop 的 data）。
 */
public class CropGrowthNetEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Middle level of the reply; it exists only to hold the list.
     */
    public static class DataBean {

        /**
         * Null unless set, and an empty list is also possible, so callers must handle both cases.
         */
        private List<CropGrowthPeriodsBean> cropGrowthPeriods;

        public List<CropGrowthPeriodsBean> getCropGrowthPeriods() {
            return cropGrowthPeriods;
        }

        public void setCropGrowthPeriods(List<CropGrowthPeriodsBean> cropGrowthPeriods) {
            this.cropGrowthPeriods = cropGrowthPeriods;
        }

        /**
         * One period. It has the same fields as CropGrowthEntity but is not Serializable, so as it
         * stands it cannot go into an Intent as a Serializable extra.
         */
        public static class CropGrowthPeriodsBean {

            private int id;
            private String name;
            private String crop;
            private String functionKeyVaule;
            private String description;
            private int isDeleted;
            /**
             * Both timestamps are long, and nothing here converts them, so their unit is whatever
             * the reply gives.
             */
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
    }
}
