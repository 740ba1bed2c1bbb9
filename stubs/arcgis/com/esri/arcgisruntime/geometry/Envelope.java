// Stand-in for the ArcGIS Runtime SDK (not served here): an axis-aligned rectangle. Built from any
// two corners; a NaN bound makes it empty.
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Envelope extends Geometry {

    private final double mXMin;
    private final double mYMin;
    private final double mXMax;
    private final double mYMax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        mXMin = Math.min(x1, x2);
        mYMin = Math.min(y1, y2);
        mXMax = Math.max(x1, x2);
        mYMax = Math.max(y1, y2);
    }

    public double getXMin() {
        return mXMin;
    }

    public double getYMin() {
        return mYMin;
    }

    public double getXMax() {
        return mXMax;
    }

    public double getYMax() {
        return mYMax;
    }

    public double getWidth() {
        return mXMax - mXMin;
    }

    public double getHeight() {
        return mYMax - mYMin;
    }

    public Point getCenter() {
        return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, mSpatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    List<List<Point>> vertexParts() {
        return Collections.singletonList(Arrays.asList(new Point(mXMin, mYMin, mSpatialReference),
                new Point(mXMax, mYMax, mSpatialReference)));
    }

    @Override
    void writeJson(JsonObject json) {
        json.addProperty("xmin", mXMin);
        json.addProperty("ymin", mYMin);
        json.addProperty("xmax", mXMax);
        json.addProperty("ymax", mYMax);
    }
}
