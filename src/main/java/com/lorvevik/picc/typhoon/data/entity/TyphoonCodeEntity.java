/*
 * Gson fills code and both names from the year list. select is a plain flag that starts false on
 * every new instance unless the parsed JSON sets it.
 */
package com.lorvevik.picc.typhoon.data.entity;

/**
 * 某年台风列表（disasters/typhoon/findCodesByYear 的 data.data）的一项，select 为是否选中
 */
public class TyphoonCodeEntity {

    /**
     * A String, so leading zeros and letters in a code survive unchanged.
     */
    private String code;
    private String chineseName;
    private String englishName;
    private boolean select;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
