/*
 * Pairs a map Point with a float angle in a mutable holder. The point stays null and the angle
 * stays 0 until set.
 */
package com.lorvevik.picc.keepalive.entity;

import com.esri.arcgisruntime.geometry.Point;

/**
 * 轨迹上一段的中点和方向箭头的旋转角度。
 */
public class PointEntity {

    private float angle;
    private Point point;

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }
}
