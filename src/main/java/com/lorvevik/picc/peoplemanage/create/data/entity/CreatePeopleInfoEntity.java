/*
 * Holds one farm household's record, used both when creating it and when showing it. It has text
 * fields for the name, ID number, bank, phone, land and address; five image slots, each with a
 * File for a new record and a URL string for a stored one; and a latitude and longitude. Nothing
 * ties a File to its URL twin, so code that fills or reads the record must pick the side that fits
 * its mode.
 */
package com.lorvevik.picc.peoplemanage.create.data.entity;

import java.io.File;

/**
 * 农户信息：新建时带本地图片文件（idImagePositive 等），查看时带图片地址（*Url）。
 * idPeriodStart、idPeriodValidity 为秒。
 */
public class CreatePeopleInfoEntity {

    private String customerName;
    private String identificationNumber;
    /**
     * Both period fields are strings, so a seconds value must be turned into text before it is set
     * and parsed back before use as a time.
     */
    private String idPeriodStart;
    private String idPeriodValidity;
    /**
     * Each of idImagePositive, idImageBack, bankImagePositive, bankImageBack and customerSignature
     * has a twin with the same name plus Url further down.
     */
    private File idImagePositive;
    private File idImageBack;
    private String openingBank;
    private String bankAccount;
    private File bankImagePositive;
    private File bankImageBack;
    private String telephone;
    /**
     * The land area is text, not a number, so it is kept exactly as entered.
     */
    private String landArea;
    private String address;
    /**
     * A string here, while StandardInsureLandNetEntity reads divisionCode as a long.
     */
    private String divisionCode;
    private String addressDetail;
    /**
     * The signature is held as an image file, like the ID and bank photos.
     */
    private File customerSignature;
    /**
     * Primitive doubles: an unset position reads 0.0, not null, so it cannot be told apart from a
     * real zero.
     */
    private double latitude;
    private double longitude;
    /**
     * URL twins of the File fields above, used when showing a stored record.
     */
    private String idImagePositiveUrl;
    private String idImageBackUrl;
    private String bankImagePositiveUrl;
    private String bankImageBackUrl;
    private String customerSignatureUrl;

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

    public String getIdPeriodStart() {
        return idPeriodStart;
    }

    public void setIdPeriodStart(String idPeriodStart) {
        this.idPeriodStart = idPeriodStart;
    }

    public String getIdPeriodValidity() {
        return idPeriodValidity;
    }

    public void setIdPeriodValidity(String idPeriodValidity) {
        this.idPeriodValidity = idPeriodValidity;
    }

    public File getIdImagePositive() {
        return idImagePositive;
    }

    public void setIdImagePositive(File idImagePositive) {
        this.idImagePositive = idImagePositive;
    }

    public File getIdImageBack() {
        return idImageBack;
    }

    public void setIdImageBack(File idImageBack) {
        this.idImageBack = idImageBack;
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

    public File getBankImagePositive() {
        return bankImagePositive;
    }

    public void setBankImagePositive(File bankImagePositive) {
        this.bankImagePositive = bankImagePositive;
    }

    public File getBankImageBack() {
        return bankImageBack;
    }

    public void setBankImageBack(File bankImageBack) {
        this.bankImageBack = bankImageBack;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLandArea() {
        return landArea;
    }

    public void setLandArea(String landArea) {
        this.landArea = landArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public File getCustomerSignature() {
        return customerSignature;
    }

    public void setCustomerSignature(File customerSignature) {
        this.customerSignature = customerSignature;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getIdImagePositiveUrl() {
        return idImagePositiveUrl;
    }

    public void setIdImagePositiveUrl(String idImagePositiveUrl) {
        this.idImagePositiveUrl = idImagePositiveUrl;
    }

    public String getIdImageBackUrl() {
        return idImageBackUrl;
    }

    public void setIdImageBackUrl(String idImageBackUrl) {
        this.idImageBackUrl = idImageBackUrl;
    }

    public String getBankImagePositiveUrl() {
        return bankImagePositiveUrl;
    }

    public void setBankImagePositiveUrl(String bankImagePositiveUrl) {
        this.bankImagePositiveUrl = bankImagePositiveUrl;
    }

    public String getBankImageBackUrl() {
        return bankImageBackUrl;
    }

    public void setBankImageBackUrl(String bankImageBackUrl) {
        this.bankImageBackUrl = bankImageBackUrl;
    }

    public String getCustomerSignatureUrl() {
        return customerSignatureUrl;
    }

    public void setCustomerSignatureUrl(String customerSignatureUrl) {
        this.customerSignatureUrl = customerSignatureUrl;
    }
}
