// Stand-in for the ArcGIS Runtime SDK (not served here): a point (x, y) in a spatial reference.
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

public class Point extends Geometry {

    private final double mX;
    private final double mY;

    public Point(double x, double y) {
        this(x, y, null);
    }

    /**
     * Only x and y are kept, unlike the SDK Point, which can also carry z and m values.
     */
    public Point(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        mX = x;
        mY = y;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    boolean sameXY(Point other) {
        return mX == other.mX && mY == other.mY;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    List<List<Point>> vertexParts() {
        return Collections.singletonList(Collections.singletonList(this));
    }

    @Override
    void writeJson(JsonObject json) {
        json.addProperty("x", mX);
        json.addProperty("y", mY);
    }

    @Override
    public String toString() {
        return "Point[x=" + mX + ", y=" + mY + "]";
    }
}
