/*
 * String keys naming stored entries for an address, login details and agricultural station
 * information.
 */
package com.lorvevik.picc.custom;

public class SpConstants {

    /**
     * SharedPreferences
     */
    public static final String ADDRESS_ENTITY = "address_entity";
    /**
     * 存放登录信息
     */
    public static final String LOGIN_ENTITY = "login_entity";

    /**
     * 存放农业局 局站信息
     */
    public static final String ARGISS_ENTITY = "argiss_entity";

}
