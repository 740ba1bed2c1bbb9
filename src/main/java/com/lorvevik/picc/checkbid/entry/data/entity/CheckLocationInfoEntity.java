/*
 * Wraps a location summary: one data object that counts farmers, insured farmers and standard
 * versus non-standard entries for an area, carries a standard proportion, and lists the land
 * parcels as WoodLandEntity items. The outer class only carries that data field, so callers read
 * everything through getData(), which is null until set.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import com.lorvevik.picc.woodland.WoodLandEntity;

import java.util.List;

public class CheckLocationInfoEntity {

    /**
     * data : {"land":[],"insureFarmerCount":1,"divisionNumber":0,"standard":0,"unStandard":1,"standardProportion":0,"farmerCount":1}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * land : []
         * insureFarmerCount : 1
         * divisionNumber : 0
         * standard : 0
         * unStandard : 1
         * standardProportion : 0.0
         * farmerCount : 1
         */

        private int insureFarmerCount;
        private int divisionNumber;
        /**
         * standard and unStandard are stored independently; nothing here keeps them in step with
         * farmerCount or with each other.
         */
        private int standard;
        private int unStandard;
        /**
         * Held as given and not computed from the counts in this class, so in the sample above the
         * 0.0 next to standard 0 and unStandard 1 comes from the source, not from this code.
         */
        private double standardProportion;
        private int farmerCount;
        /**
         * Reference fields default to null in Java, so a response without a land array leaves this
         * null rather than an empty list.
         */
        private List<WoodLandEntity> land;

        public List<WoodLandEntity> getLand() {
            return land;
        }

        public void setLand(List<WoodLandEntity> land) {
            this.land = land;
        }

        public int getInsureFarmerCount() {
            return insureFarmerCount;
        }

        public void setInsureFarmerCount(int insureFarmerCount) {
            this.insureFarmerCount = insureFarmerCount;
        }

        public int getDivisionNumber() {
            return divisionNumber;
        }

        public void setDivisionNumber(int divisionNumber) {
            this.divisionNumber = divisionNumber;
        }

        public int getStandard() {
            return standard;
        }

        public void setStandard(int standard) {
            this.standard = standard;
        }

        public int getUnStandard() {
            return unStandard;
        }

        public void setUnStandard(int unStandard) {
            this.unStandard = unStandard;
        }

        public double getStandardProportion() {
            return standardProportion;
        }

        public void setStandardProportion(double standardProportion) {
            this.standardProportion = standardProportion;
        }

        public int getFarmerCount() {
            return farmerCount;
        }

        public void setFarmerCount(int farmerCount) {
            this.farmerCount = farmerCount;
        }
    }
}
