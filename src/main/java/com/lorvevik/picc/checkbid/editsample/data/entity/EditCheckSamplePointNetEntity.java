/*
 * Models the sample-point lookup response: an integer code and a DataBean whose members are almost
 * all text, including numbers and ids, plus four groups of photo lists. getSamplePointInfo reaches
 * the bean through BaseNetEntity.getData().getData() and converts some id and status text to ints,
 * so those fields must hold integer text or be empty. The class holds no logic; every member is a
 * plain getter and setter pair.
 */
package com.lorvevik.picc.checkbid.editsample.data.entity;

import java.util.List;

public class EditCheckSamplePointNetEntity {

    /**
     * Response code as an int; it reads as 0 when never set.
     */
    private int code;
    /**
     * The payload; getSamplePointInfo reads fields from it directly, so it must be present in a
     * successful response.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat carrier of one sample point's fields; each member is null (or 0 for
     * customerSignatureTime) until set.
     */
    public static class DataBean {

        private String identificationTypeId;
        /**
         * getSamplePointInfo copies this text to the entity and also parses it as the entity's
         * identification type id, so it must be empty or integer text.
         */
        private String identificationType;
        private String customerName;
        private String identificationNumber;
        /**
         * Image name that getSamplePointInfo expands with AppUrlUtils.getImageUrl into the front
         * ID-card URL when not empty.
         */
        private String idImagePositive;
        /**
         * Image name for the back of the ID card, expanded the same way when not empty.
         */
        private String idImageBack;
        /**
         * Checksum text named like the key plus "Md5" entries that uploadPic writes into the form.
         */
        private String idImagePositiveMd5;
        private String idImageBackMd5;
        private String openingBank;
        private String bankAccount;
        /**
         * Bank card image names and their checksums, kept as text like the ID-card ones.
         */
        private String bankImagePositive;
        private String bankImageBack;
        private String bankImagePositiveMd5;
        private String bankImageBackMd5;
        private String telephone;
        private String customerAddress;
        private String farmerRemark;
        /**
         * Status as text; empty becomes Integer.MIN_VALUE in the entity and other text is parsed
         * with Integer.parseInt.
         */
        private String status;
        /**
         * Coordinates are kept as text and copied to the entity unchanged.
         */
        private String longitude;
        private String latitude;
        /**
         * Area, yield, price and cost figures stay text; getSamplePointInfo copies them without
         * parsing.
         */
        private String measuringArea;
        private String plantArea;
        /**
         * Parsed to an int by getSamplePointInfo, with empty mapping to Integer.MIN_VALUE;
         * growthPeriod holds the accompanying text and is copied as is.
         */
        private String growthPeriodId;
        private String growthPeriod;
        /**
         * Handled like growthPeriodId: parsed when not empty, Integer.MIN_VALUE otherwise; crop is
         * copied as text.
         */
        private String cropId;
        private String crop;
        private String rotationCount;
        private String cropPerYield;
        private String cropPrice;
        private String cropCost;
        private String remark;
        /**
         * Signature image name; when not empty getSamplePointInfo stores AppUrlUtils.getImageUrl
         * of it as the entity's signature file.
         */
        private String customerSignature;
        private String customerSignatureMd5;
        /**
         * The only int inside the bean; unset it reads as 0.
         */
        private int customerSignatureTime;
        /**
         * Each photo group has three lists sharing a stem: the base list, its Md5 list and its
         * FileName list; all are null until set.
         */
        private List<String> closeview;
        private List<String> closeviewMd5;
        private List<String> closeviewFileName;
        private List<String> prospect;
        private List<String> prospectMd5;
        private List<String> prospectFileName;
        private List<String> features;
        private List<String> featuresMd5;
        private List<String> featuresFileName;
        /**
         * Last photo group, laid out like closeview, prospect and features.
         */
        private List<String> panorama;
        private List<String> panoramaMd5;
        private List<String> panoramaFileName;

        public String getIdentificationTypeId() {
            return identificationTypeId;
        }

        public void setIdentificationTypeId(String identificationTypeId) {
            this.identificationTypeId = identificationTypeId;
        }

        public String getIdentificationType() {
            return identificationType;
        }

        public void setIdentificationType(String identificationType) {
            this.identificationType = identificationType;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getIdentificationNumber() {
            return identificationNumber;
        }

        public void setIdentificationNumber(String identificationNumber) {
            this.identificationNumber = identificationNumber;
        }

        public String getIdImagePositive() {
            return idImagePositive;
        }

        public void setIdImagePositive(String idImagePositive) {
            this.idImagePositive = idImagePositive;
        }

        public String getIdImageBack() {
            return idImageBack;
        }

        public void setIdImageBack(String idImageBack) {
            this.idImageBack = idImageBack;
        }

        public String getIdImagePositiveMd5() {
            return idImagePositiveMd5;
        }

        public void setIdImagePositiveMd5(String idImagePositiveMd5) {
            this.idImagePositiveMd5 = idImagePositiveMd5;
        }

        public String getIdImageBackMd5() {
            return idImageBackMd5;
        }

        public void setIdImageBackMd5(String idImageBackMd5) {
            this.idImageBackMd5 = idImageBackMd5;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public void setOpeningBank(String openingBank) {
            this.openingBank = openingBank;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankImagePositive() {
            return bankImagePositive;
        }

        public void setBankImagePositive(String bankImagePositive) {
            this.bankImagePositive = bankImagePositive;
        }

        public String getBankImageBack() {
            return bankImageBack;
        }

        public void setBankImageBack(String bankImageBack) {
            this.bankImageBack = bankImageBack;
        }

        public String getBankImagePositiveMd5() {
            return bankImagePositiveMd5;
        }

        public void setBankImagePositiveMd5(String bankImagePositiveMd5) {
            this.bankImagePositiveMd5 = bankImagePositiveMd5;
        }

        public String getBankImageBackMd5() {
            return bankImageBackMd5;
        }

        public void setBankImageBackMd5(String bankImageBackMd5) {
            this.bankImageBackMd5 = bankImageBackMd5;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
        }

        public String getFarmerRemark() {
            return farmerRemark;
        }

        public void setFarmerRemark(String farmerRemark) {
            this.farmerRemark = farmerRemark;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so getSamplePointInfo treats a missing
         * status and an empty one alike.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getMeasuringArea() {
            return measuringArea;
        }

        public void setMeasuringArea(String measuringArea) {
            this.measuringArea = measuringArea;
        }

        public String getPlantArea() {
            return plantArea;
        }

        public void setPlantArea(String plantArea) {
            this.plantArea = plantArea;
        }

        /**
         * The returned text goes straight into Integer.parseInt when not empty, so "12" gives 12
         * while "12.0" throws NumberFormatException.
         */
        public String getGrowthPeriodId() {
            return growthPeriodId;
        }

        public void setGrowthPeriodId(String growthPeriodId) {
            this.growthPeriodId = growthPeriodId;
        }

        public String getGrowthPeriod() {
            return growthPeriod;
        }

        public void setGrowthPeriod(String growthPeriod) {
            this.growthPeriod = growthPeriod;
        }

        public String getCrop() {
            return crop;
        }

        public void setCrop(String crop) {
            this.crop = crop;
        }

        public String getCropId() {
            return cropId;
        }

        public void setCropId(String cropId) {
            this.cropId = cropId;
        }

        public String getRotationCount() {
            return rotationCount;
        }

        public void setRotationCount(String rotationCount) {
            this.rotationCount = rotationCount;
        }

        public String getCropPerYield() {
            return cropPerYield;
        }

        public void setCropPerYield(String cropPerYield) {
            this.cropPerYield = cropPerYield;
        }

        public String getCropPrice() {
            return cropPrice;
        }

        public void setCropPrice(String cropPrice) {
            this.cropPrice = cropPrice;
        }

        public String getCropCost() {
            return cropCost;
        }

        public void setCropCost(String cropCost) {
            this.cropCost = cropCost;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * getSamplePointInfo skips setting the entity's signature file when this is null or empty.
         */
        public String getCustomerSignature() {
            return customerSignature;
        }

        public void setCustomerSignature(String customerSignature) {
            this.customerSignature = customerSignature;
        }

        public String getCustomerSignatureMd5() {
            return customerSignatureMd5;
        }

        public void setCustomerSignatureMd5(String customerSignatureMd5) {
            this.customerSignatureMd5 = customerSignatureMd5;
        }

        /**
         * Returns the primitive, so an absent value cannot be told apart from 0.
         */
        public int getCustomerSignatureTime() {
            return customerSignatureTime;
        }

        public void setCustomerSignatureTime(int customerSignatureTime) {
            this.customerSignatureTime = customerSignatureTime;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by the caller show in the
         * bean.
         */
        public List<String> getCloseview() {
            return closeview;
        }

        /**
         * Stores the given list reference; later changes to it by the caller also change the bean.
         */
        public void setCloseview(List<String> closeview) {
            this.closeview = closeview;
        }

        public List<String> getCloseviewMd5() {
            return closeviewMd5;
        }

        public void setCloseviewMd5(List<String> closeviewMd5) {
            this.closeviewMd5 = closeviewMd5;
        }

        public List<String> getCloseviewFileName() {
            return closeviewFileName;
        }

        public void setCloseviewFileName(List<String> closeviewFileName) {
            this.closeviewFileName = closeviewFileName;
        }

        public List<String> getProspect() {
            return prospect;
        }

        public void setProspect(List<String> prospect) {
            this.prospect = prospect;
        }

        public List<String> getProspectMd5() {
            return prospectMd5;
        }

        public void setProspectMd5(List<String> prospectMd5) {
            this.prospectMd5 = prospectMd5;
        }

        public List<String> getProspectFileName() {
            return prospectFileName;
        }

        public void setProspectFileName(List<String> prospectFileName) {
            this.prospectFileName = prospectFileName;
        }

        public List<String> getFeatures() {
            return features;
        }

        public void setFeatures(List<String> features) {
            this.features = features;
        }

        public List<String> getFeaturesMd5() {
            return featuresMd5;
        }

        public void setFeaturesMd5(List<String> featuresMd5) {
            this.featuresMd5 = featuresMd5;
        }

        public List<String> getFeaturesFileName() {
            return featuresFileName;
        }

        public void setFeaturesFileName(List<String> featuresFileName) {
            this.featuresFileName = featuresFileName;
        }

        public List<String> getPanorama() {
            return panorama;
        }

        public void setPanorama(List<String> panorama) {
            this.panorama = panorama;
        }

        public List<String> getPanoramaMd5() {
            return panoramaMd5;
        }

        public void setPanoramaMd5(List<String> panoramaMd5) {
            this.panoramaMd5 = panoramaMd5;
        }

        /**
         * Like the other list getters, returns null if the list was never set.
         */
        public List<String> getPanoramaFileName() {
            return panoramaFileName;
        }

        /**
         * Keeps the caller's list reference, as every list setter here does.
         */
        public void setPanoramaFileName(List<String> panoramaFileName) {
            this.panoramaFileName = panoramaFileName;
        }
    }
}
