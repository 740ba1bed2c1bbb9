/*
 * Describes one row of a task list: village name and address, policy number, insurance type,
 * division code, insured count, a status code, and standard-related values and times. It
 * implements Serializable and every field is a primitive or a String, so a whole instance can be
 * serialized, for example into an Intent extra or a Bundle. Accessors read and write single fields
 * with no checks.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import java.io.Serializable;

/**
 * 核保任务
 */

public class CheckTaskListEntity implements Serializable {


    /**
     * villageName : string
     * address : string
     * standard : string
     * id : 0
     * policyNumber : string
     * standardProportion : string
     * location : string
     * divisionCode : 0
     * insuranceType : string
     * insureCount : 0
     * status : -1
     * insureTime: 0
     * standardTime: 0
     */

    private String villageName;
    private String address;
    /**
     * Unlike the int standard counts in CheckLocationInfoEntity, standard and standardProportion
     * are Strings here, so any numeric use needs parsing by the caller.
     */
    private String standard;
    private String policyNumber;
    private String standardProportion;
    private String location;
    /**
     * A long, like divisionCode in CheckFarmLandEntity, so the code can be copied between the two
     * without a cast.
     */
    private long divisionCode;
    private String insuranceType;
    private int insureCount;
    /**
     * Defaults to 0 when never set, which differs from the -1 shown in the sample above.
     */
    private int status;
    private int id;
    /**
     * insureTime and standardTime are 32-bit ints, so any value they receive must fit in int
     * range.
     */
    private int insureTime;
    private int standardTime;

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public long getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStandardProportion() {
        return standardProportion;
    }

    public void setStandardProportion(String standardProportion) {
        this.standardProportion = standardProportion;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public int getInsureCount() {
        return insureCount;
    }

    public void setInsureCount(int insureCount) {
        this.insureCount = insureCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInsureTime() {
        return insureTime;
    }

    public void setInsureTime(int insureTime) {
        this.insureTime = insureTime;
    }

    public int getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(int standardTime) {
        this.standardTime = standardTime;
    }
}
