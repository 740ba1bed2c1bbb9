/*
 * Holds one owner search result as the app uses it: ids, qlr, the area, floor count, structure and
 * address shown in a list row, a village name, a bounding extent given as min and max X and Y, and
 * a level. Its fields match SearchOwnerNetEntity.DataBean one to one, and
 * SearchOwnerRemoteDataSource fills it through the setters. Because it is Serializable, it can be
 * passed in an Intent or Bundle.
 */
package com.lorvevik.picc.house.search.data.entity;

import java.io.Serializable;

public class SearchOwnerEntity implements Serializable {
    private int id;
    private String qlr;
    private int objectId;
    /**
     * A long, so codes beyond the int range fit; the value is copied straight from DataBean's
     * long.
     */
    private long divisionCode;
    /**
     * Zero or a negative value is shown as blank text by SearchOwnerAdapter.
     */
    private double zdmj;//占地面积
    /**
     * As with zdmj, only values above zero are shown in the list row.
     */
    private int fwcs;//总层数
    private String fwjg;//房屋结构
    private String zldz;//坐落地址
    private String villageName;
    /**
     * The four extent values form a box, X from extentXMin to extentXMax and Y from extentYMin to
     * extentYMax; nothing here checks that each min is at most its max.
     */
    private double extentXMin;
    private double extentXMax;
    private double extentYMin;
    private double extentYMax;
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public double getExtentXMin() {
        return extentXMin;
    }

    public void setExtentXMin(double extentXMin) {
        this.extentXMin = extentXMin;
    }

    public double getExtentYMin() {
        return extentYMin;
    }

    public void setExtentYMin(double extentYMin) {
        this.extentYMin = extentYMin;
    }

    public double getExtentXMax() {
        return extentXMax;
    }

    public void setExtentXMax(double extentXMax) {
        this.extentXMax = extentXMax;
    }

    public double getExtentYMax() {
        return extentYMax;
    }

    public void setExtentYMax(double extentYMax) {
        this.extentYMax = extentYMax;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQlr() {
        return qlr;
    }

    public void setQlr(String qlr) {
        this.qlr = qlr;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public long getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public double getZdmj() {
        return zdmj;
    }

    public void setZdmj(double zdmj) {
        this.zdmj = zdmj;
    }

    public int getFwcs() {
        return fwcs;
    }

    public void setFwcs(int fwcs) {
        this.fwcs = fwcs;
    }

    public String getFwjg() {
        return fwjg;
    }

    public void setFwjg(String fwjg) {
        this.fwjg = fwjg;
    }

    public String getZldz() {
        return zldz;
    }

    public void setZldz(String zldz) {
        this.zldz = zldz;
    }

    /**
     * Prints id through zldz only; villageName, the four extents and level do not appear in the
     * text.
     */
    @Override
    public String toString() {
        return "SearchOwnerEntity{" +
                "id=" + id +
                ", qlr='" + qlr + '\'' +
                ", objectId=" + objectId +
                ", divisionCode=" + divisionCode +
                ", zdmj=" + zdmj +
                ", fwcs=" + fwcs +
                ", fwjg='" + fwjg + '\'' +
                ", zldz='" + zldz + '\'' +
                '}';
    }
}
