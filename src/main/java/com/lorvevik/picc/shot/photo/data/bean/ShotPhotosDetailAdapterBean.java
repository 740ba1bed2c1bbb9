/*
 * Holds one photo of a group; it is Serializable so it can travel with its ShotPhotosAdapterBean
 * in an Intent.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import java.io.Serializable;

/**
 * 一组中的一张照片：名称、本地路径（或网络地址）和唯一标识。
 */
public class ShotPhotosDetailAdapterBean implements Serializable {

    private String name;
    private String path;
    /**
     * Identifies a photo apart from path, which may be a local file or a web address.
     */
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
