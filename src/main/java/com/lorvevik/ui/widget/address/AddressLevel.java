package com.lorvevik.ui.widget.address;

/**
 * 地址层级, 依次从上到下 省 - 地级市 - 县/市/区 - 镇 - 村
 * 可设置选择层级的范围
 */
public enum AddressLevel {
    /**
     * Declaration order is load-bearing: enableTextSelect compares levels with compareTo, so
     * PROVINCE ranks lowest and VILLAGE highest, and each ordinal matches its tab index.
     */
    PROVINCE,
    CITY,
    COUNTY,
    TOWN,
    VILLAGE
}
