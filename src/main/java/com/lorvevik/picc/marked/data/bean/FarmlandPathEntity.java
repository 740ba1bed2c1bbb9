/*
 * Carries one plot read from the feature service: its id, area text, type, code and ArcGIS
 * Geometry.
 */
package com.lorvevik.picc.marked.data.bean;

import com.esri.arcgisruntime.geometry.Geometry;

/**
 * 从地块要素服务查到的一个地块：type 0 水田（cc 0110），1 旱地；area 为面积（亩）文本。
 */
public class FarmlandPathEntity {

    /**
     * A boxed Long, so the id can be null when none was read.
     */
    private Long id;
    /**
     * The area is kept as text, so summing plots means parsing each value first.
     */
    private String area;
    private int type;
    private String code;
    /**
     * The ArcGIS geometry as read, in whatever spatial reference the service returned it.
     */
    private Geometry path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Geometry getPath() {
        return path;
    }

    public void setPath(Geometry path) {
        this.path = path;
    }
}
