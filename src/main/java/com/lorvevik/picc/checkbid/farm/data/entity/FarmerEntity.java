/*
 * One insured farmer's identity, bank and phone details. Being Serializable lets it travel in an
 * Intent extra, and with no setters its fields are filled only by deserialization or reflection.
 */
package com.lorvevik.picc.checkbid.farm.data.entity;

import java.io.Serializable;

/**
 * 村内投保农户，选中后以 "farmer_entity" 返回给采样点表单
 */
public class FarmerEntity implements Serializable {

    private String customerName;
    private String identificationNumber;
    private String openingBank;
    private String bankAccount;
    private String telephone;

    public String getCustomerName() {
        return customerName;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getTelephone() {
        return telephone;
    }
}
