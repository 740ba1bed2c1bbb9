// Stand-in for the ArcGIS Runtime SDK (not served here): a map position, a centre and a scale.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Point;

public class Viewpoint {

    private final Point mCenter;
    private final double mScale;

    public Viewpoint(Point center, double scale) {
        mCenter = center;
        mScale = scale;
    }

    /**
     * This returns a Point here, but the SDK returns a Geometry.
     */
    public Point getTargetGeometry() {
        return mCenter;
    }

    public double getTargetScale() {
        return mScale;
    }
}
