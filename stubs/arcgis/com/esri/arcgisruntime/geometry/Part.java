// Stand-in for the ArcGIS Runtime SDK (not served here): one ring or path being built, taken from
// a point collection (its points are copied).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class Part {

    final List<Point> mPoints;
    final SpatialReference mSpatialReference;

    public Part(PointCollection points) {
        mPoints = new ArrayList<>(points);
        mSpatialReference = points.getSpatialReference();
    }
}
