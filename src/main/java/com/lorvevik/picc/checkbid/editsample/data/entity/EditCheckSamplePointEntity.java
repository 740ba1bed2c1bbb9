/*
 * Holds one sample-point form as plain mutable fields: each value is read and written through its
 * own getter and setter, with no checks, so any String, including null, is accepted as it is.
 * Three choices are stored as a text label with a separate int id: identification type, growth
 * period and crop. Nothing ties each label to its id, so whoever changes one must change the other
 * to keep them in step.
 */
package com.lorvevik.picc.checkbid.editsample.data.entity;

/**
 * 验标采样点表单：由 EditCheckSamplePointNetEntity 转换而来，也是提交表单时的参数来源。
 * 各类 id 为 Integer.MIN_VALUE 时表示未选择；图片字段为完整的图片地址。
 */
public class EditCheckSamplePointEntity {

    /**
     * Both ids are Strings here, while the list entities in this document carry task and
     * sample-point ids as int, so an int id must be turned into text before it is set.
     */
    private String taskId;
    private String samplePointId;
    /**
     * Label shown for the chosen identification type; its id is kept in identificationTypeId.
     */
    private String identificationType;
    /**
     * On a newly built object this int is 0, not Integer.MIN_VALUE, so the "not selected" marker
     * holds only once someone sets it; the same goes for growthPeriodId and cropId.
     */
    private int identificationTypeId;
    private String customerName;
    private String identificationNumber;
    private String openingBank;
    private String bankAccount;
    private String telephone;
    private String customerAddress;
    private String remark;
    /**
     * Plain int with no range check here; a new object starts at 0.
     */
    private int status;
    /**
     * Coordinates are kept as text, so any number parsing or formatting happens outside this
     * class.
     */
    private String latitude;
    private String longitude;
    /**
     * Measured area and planted area are separate text fields; nothing here relates one to the
     * other.
     */
    private String measuringArea;
    private String plantArea;
    private String growthPeriod;
    /**
     * Id of the growth period chosen; it pairs with the growthPeriod label above.
     */
    private int growthPeriodId;
    private String crop;
    /**
     * Id of the crop chosen; it pairs with the crop label above.
     */
    private int cropId;
    /**
     * The rotation count and the per-crop yield, price and cost figures are kept as typed text, so
     * an empty string and null both stay possible.
     */
    private String rotationCount;
    private String cropPerYield;
    private String cropPrice;
    private String cropCost;
    /**
     * Like the two ID-card fields below, this holds the full image address, not a local file
     * handle.
     */
    private String signatureFile;
    private String frontIdCard;
    private String backIdCard;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(String samplePointId) {
        this.samplePointId = samplePointId;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public int getIdentificationTypeId() {
        return identificationTypeId;
    }

    public void setIdentificationTypeId(int identificationTypeId) {
        this.identificationTypeId = identificationTypeId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public String getGrowthPeriod() {
        return growthPeriod;
    }

    public void setGrowthPeriod(String growthPeriod) {
        this.growthPeriod = growthPeriod;
    }

    public int getGrowthPeriodId() {
        return growthPeriodId;
    }

    public void setGrowthPeriodId(int growthPeriodId) {
        this.growthPeriodId = growthPeriodId;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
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

    public String getSignatureFile() {
        return signatureFile;
    }

    public void setSignatureFile(String signatureFile) {
        this.signatureFile = signatureFile;
    }

    public String getFrontIdCard() {
        return frontIdCard;
    }

    public void setFrontIdCard(String frontIdCard) {
        this.frontIdCard = frontIdCard;
    }

    public String getBackIdCard() {
        return backIdCard;
    }

    public void setBackIdCard(String backIdCard) {
        this.backIdCard = backIdCard;
    }
}
