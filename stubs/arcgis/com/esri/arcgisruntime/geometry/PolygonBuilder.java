// Stand-in for the ArcGIS Runtime SDK (not served here): collects rings and builds a Polygon.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolygonBuilder {

    private final SpatialReference mSpatialReference;
    private final List<List<Point>> mParts = new ArrayList<>();

    public PolygonBuilder(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public PolygonBuilder(PointCollection points) {
        mSpatialReference = points.getSpatialReference();
        addPart(new Part(points));
    }

    public void addPart(Part part) {
        mParts.add(Collections.unmodifiableList(new ArrayList<>(part.mPoints)));
    }

    public Polygon toGeometry() {
        return new Polygon(new ArrayList<>(mParts), mSpatialReference);
    }
}
