// Stand-in for the ArcGIS Runtime SDK (not served here): one ring or path of a polygon or polyline.
// A polygon's ring ends with its closing vertex, which repeats the first (see Polygon.getParts).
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
