/*
 * One track point as Gson parses it, used for both the observed path and each forecast path.
 * TyphoonWindCircleUtil draws from the three QuadBean fields and does not read the single radius7,
 * radius10 and radius12 values. Text fields such as time and speed are stored exactly as received,
 * with no parsing in this class.
 */
package com.lorvevik.picc.typhoon.data.entity;

/**
 * 台风路径（或预报路径）上的一个点。time 为 UTC 时间文本；power 为风力等级，speed 为中心风速（m/s），
 * moveSpeed 为移动速度（km/h），moveDir 为移动方向；radius7/10/12 为 7、10、12 级风圈最大半径（km，
 * 不大于 0 表示没有该风圈），radius7Quad 等为该风圈东北、东南、西南、西北四个象限的半径（km）。
 */
public class TyphoonInfoEntity {

    /**
     * Longitude comes first here, while a LatLng is built latitude first. Point.fromLngLat also
     * takes longitude first, so swapping the order puts a point in the wrong place.
     */
    private double longitude;
    private double latitude;
    private String time;
    private int power;
    /**
     * A String field: Gson also accepts a JSON number here and keeps its text, so 33 becomes "33".
     * Comparing speeds needs a numeric parse first.
     */
    private String speed;
    private String moveSpeed;
    private String moveDir;
    private double radius7;
    private double radius10;
    private double radius12;
    /**
     * Null when the response omits it. TyphoonWindCircleUtil reads the quad without a check, so it
     * must be non-null before being passed there.
     */
    private QuadBean radius7Quad;
    private QuadBean radius10Quad;
    private QuadBean radius12Quad;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(String moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public String getMoveDir() {
        return moveDir;
    }

    public void setMoveDir(String moveDir) {
        this.moveDir = moveDir;
    }

    public double getRadius7() {
        return radius7;
    }

    public void setRadius7(double radius7) {
        this.radius7 = radius7;
    }

    public double getRadius10() {
        return radius10;
    }

    public void setRadius10(double radius10) {
        this.radius10 = radius10;
    }

    public double getRadius12() {
        return radius12;
    }

    public void setRadius12(double radius12) {
        this.radius12 = radius12;
    }

    public QuadBean getRadius7Quad() {
        return radius7Quad;
    }

    public void setRadius7Quad(QuadBean radius7Quad) {
        this.radius7Quad = radius7Quad;
    }

    public QuadBean getRadius10Quad() {
        return radius10Quad;
    }

    public void setRadius10Quad(QuadBean radius10Quad) {
        this.radius10Quad = radius10Quad;
    }

    public QuadBean getRadius12Quad() {
        return radius12Quad;
    }

    public void setRadius12Quad(QuadBean radius12Quad) {
        this.radius12Quad = radius12Quad;
    }

    /**
     * All four radii default to 0. A 0 radius puts every ring point of that quadrant on the
     * center, because destination with distance 0 gives angular 0 and returns the starting
     * coordinates.
     */
    public static class QuadBean {

        private double ne;
        private double se;
        private double sw;
        private double nw;

        public double getNe() {
            return ne;
        }

        public void setNe(double ne) {
            this.ne = ne;
        }

        public double getSe() {
            return se;
        }

        public void setSe(double se) {
            this.se = se;
        }

        public double getSw() {
            return sw;
        }

        public void setSw(double sw) {
            this.sw = sw;
        }

        public double getNw() {
            return nw;
        }

        public void setNw(double nw) {
            this.nw = nw;
        }
    }
}
