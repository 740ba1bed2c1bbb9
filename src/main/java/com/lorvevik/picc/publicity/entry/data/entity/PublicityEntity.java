/*
 * Holds one publicity task as a list row, a plain bean whose fields are set and read one for one
 * with no checks. Its eleven fields have the same names and types as PublicityNetEntity.DataBean,
 * so a row can be built by copying each field across. Unlike the marker and detail types, it has
 * no coordinates.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

/**
 * 列表中的一条公示任务。type 0 为承保公示，1 为理赔公示；createdAt 为创建时间（秒）。
 */
public class PublicityEntity {

    private int id;
    /**
     * Any int is stored as given; nothing here limits type to 0 or 1.
     */
    private int type;
    private String address;
    private String policyNumber;
    private String registerNumber;
    private String insuranceType;
    private String user;
    private String townAddress;
    private String villageName;
    /**
     * Multiply by 1000L, not 1000, to get milliseconds: 1,600,000,000 times an int 1000 is past
     * Integer.MAX_VALUE of 2,147,483,647 and overflows.
     */
    private int createdAt;
    /**
     * The meaning of status values is not defined in this class.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTownAddress() {
        return townAddress;
    }

    public void setTownAddress(String townAddress) {
        this.townAddress = townAddress;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
