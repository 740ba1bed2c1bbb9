/*
 * Has the same name, path and uuid as ShotPhotosDetailAdapterBean plus the group type, but it is
 * not Serializable, so it cannot be put into an Intent as it stands.
 */
package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 大图浏览页的一张照片，带所属分组的类型。
 */
public class ShotPhotosDetailBean {

    /**
     * Matches ShotPhotosAdapterBean.type of the group the photo came from.
     */
    private int type;
    private String path;
    private String name;
    private String uuid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
