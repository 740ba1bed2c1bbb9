/*
 * Defines two address show types, NORMAL and DIALOG.
 */
package com.lorvevik.picc.address.bean;

public enum AddressShowTypeEnum {
    NORMAL,
    DIALOG;
}
