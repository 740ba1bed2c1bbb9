// Stand-in for the ArcGIS Runtime SDK (not served here): an ordered, editable list of points in
// one spatial reference, from which parts, polygons and polylines are made.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;

public class PointCollection extends ArrayList<Point> {

    private final SpatialReference mSpatialReference;

    public PointCollection(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
        for (Point point : points) {
            add(point);
        }
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }
}
