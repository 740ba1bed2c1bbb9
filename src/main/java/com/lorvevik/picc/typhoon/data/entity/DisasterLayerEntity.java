package com.lorvevik.picc.typhoon.data.entity;

/**
 * disasters/typhoon/getLercPath 的 data：{code, data: "<lerc 瓦片根地址>"}，瓦片为 根地址/z/x/y.lerc
 */
public class DisasterLayerEntity {

    /**
     * The tile root only. For z=3, x=6, y=2 the tile is this value followed by /3/6/2.lerc.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
