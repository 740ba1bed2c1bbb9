// Stand-in for the ArcGIS Runtime SDK (not served here): one ring or path of a polygon or polyline.
// A ring holds each vertex once (its closing segment is implied).
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class ImmutablePart {

    private final List<Point> mPoints;

    ImmutablePart(List<Point> points) {
        mPoints = points;
    }

    public Iterable<Point> getPoints() {
        return mPoints;
    }
}
