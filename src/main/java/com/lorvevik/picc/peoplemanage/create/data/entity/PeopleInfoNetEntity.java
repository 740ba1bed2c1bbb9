/*
 * Holds the parsed response of the single-farmer detail request: an int status code plus one
 * DataBean with the farmer's identity, bank, contact, land and location fields. None of the
 * classes has logic. Values come in through the setters or by reflective parsing and go out
 * through the getters unchanged. A caller reads getCode() first and then getData(), which stays
 * null if nothing sets it.
 */
package com.lorvevik.picc.peoplemanage.create.data.entity;

/**
 * 单个农户详情接口的返回；图片字段为图片 id。
 */
public class PeopleInfoNetEntity {

    /**
     * Status code of the response. As a primitive int it reads 0 both when the response sets 0 and
     * when nothing sets it, so the two cases cannot be told apart here.
     */
    private int code;
    /**
     * Stays null until set, so callers must check it before reading any farmer field.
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
     * Farmer detail record. No field has a serialization annotation, so with a Gson-style parser
     * each field name must match its response key exactly; renaming a field leaves that value at
     * its default.
     */
    public static class DataBean {

        private String customerName;
        private String identificationNumber;
        /**
         * idPeriodStart and idPeriodValidity are raw strings. No date parsing or range check
         * happens here, so their format is whatever the response supplies.
         */
        private String idPeriodStart;
        private String idPeriodValidity;
        /**
         * Each of the four image fields holds only an id string; loading the picture itself is up
         * to the caller.
         */
        private String idImagePositive;
        private String idImageBack;
        private String openingBank;
        /**
         * The bank account is a String, so leading zeros and long digit runs survive intact, which
         * a numeric type would not keep.
         */
        private String bankAccount;
        private String bankImagePositive;
        private String bankImageBack;
        private String telephone;
        /**
         * landArea is a primitive double, so an absent value reads as 0.0 and cannot be told apart
         * from a real zero area.
         */
        private double landArea;
        private String divisionCode;
        private String address;
        private String addressDetail;
        /**
         * Unset longitude and latitude both read 0.0, which is itself a valid coordinate pair, so
         * these fields alone cannot show that no location was given.
         */
        private double longitude;
        private double latitude;
        /**
         * Passed through as the response gives it, like the other string fields.
         */
        private String customerSignature;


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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public double getLandArea() {
            return landArea;
        }

        public void setLandArea(double landArea) {
            this.landArea = landArea;
        }

        public String getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getCustomerSignature() {
            return customerSignature;
        }

        public void setCustomerSignature(String customerSignature) {
            this.customerSignature = customerSignature;
        }
    }
}
