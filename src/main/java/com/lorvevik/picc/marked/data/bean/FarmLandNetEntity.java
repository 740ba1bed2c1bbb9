/*
 * Carries the same plot list and area totals as FarmLandEntity, but one level deeper, inside a
 * DataBean held in the single data field. The outer class only holds that nested object, so every
 * value is read through getData() first.
 */
package com.lorvevik.picc.marked.data.bean;

import com.lorvevik.picc.woodland.WoodLandEntity;

import java.util.List;

/**
 * 列表地块实体类
 */

public class FarmLandNetEntity {

    /**
     * Null until set, so callers reading areas through getData() must first handle a missing
     * payload.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Has the same five fields as FarmLandEntity, but the two classes are unrelated types, so
     * converting between them means copying each field by hand.
     */
    public static class DataBean {
        /**
         * 地块数量
         */
        private List<WoodLandEntity> land;
        /**
         * 林地数量
         */
        private double forestLandArea;
        /**
         * 水田数量
         */
        private double paddyFieldArea;
        /**
         * 旱地(不规则)数量
         */
        private double uplandFieldArea;
        /**
         * 保险面积
         */
        private double insuredArea;

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<WoodLandEntity> getLand() {
            return land;
        }

        public void setLand(List<WoodLandEntity> land) {
            this.land = land;
        }

        public double getForestLandArea() {
            return forestLandArea;
        }

        public void setForestLandArea(double forestLandArea) {
            this.forestLandArea = forestLandArea;
        }

        public double getPaddyFieldArea() {
            return paddyFieldArea;
        }

        public void setPaddyFieldArea(double paddyFieldArea) {
            this.paddyFieldArea = paddyFieldArea;
        }

        public double getUplandFieldArea() {
            return uplandFieldArea;
        }

        public void setUplandFieldArea(double uplandFieldArea) {
            this.uplandFieldArea = uplandFieldArea;
        }

        public double getInsuredArea() {
            return insuredArea;
        }

        public void setInsuredArea(double insuredArea) {
            this.insuredArea = insuredArea;
        }
    }
}
