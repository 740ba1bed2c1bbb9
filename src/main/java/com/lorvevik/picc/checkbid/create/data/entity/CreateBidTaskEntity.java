/*
 * Mutable holder of policy, insurance and standard fields, with one public getter and one public
 * setter per field. No method validates, converts or derives anything, so each getter returns
 * exactly what was last set. Fields never set read as null for strings and zero for the numeric
 * ones.
 */
package com.lorvevik.picc.checkbid.create.data.entity;

public class CreateBidTaskEntity {
    private String policyTypeName;
    private String policyNumber;
    private int policyType;

    private String insureType;
    private String insureCrop;
    /**
     * Held as text, unlike the two time fields, which are int, so this value is not parsed or
     * range-checked here.
     */
    private String insureCount;
    private int insureTime;
    private String standardAddress;
    /**
     * Stored as long rather than int, so it can hold values beyond the int range.
     */
    private long divisionCode;
    private String standard;
    private int standardTime;

    public String getPolicyTypeName() {
        return policyTypeName;
    }

    public void setPolicyTypeName(String policyTypeName) {
        this.policyTypeName = policyTypeName;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getInsureType() {
        return insureType;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public String getInsureCrop() {
        return insureCrop;
    }

    public void setInsureCrop(String insureCrop) {
        this.insureCrop = insureCrop;
    }

    public String getInsureCount() {
        return insureCount;
    }

    public void setInsureCount(String insureCount) {
        this.insureCount = insureCount;
    }

    public int getInsureTime() {
        return insureTime;
    }

    public void setInsureTime(int insureTime) {
        this.insureTime = insureTime;
    }

    public String getStandardAddress() {
        return standardAddress;
    }

    public void setStandardAddress(String standardAddress) {
        this.standardAddress = standardAddress;
    }

    public long getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public int getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(int standardTime) {
        this.standardTime = standardTime;
    }
}
