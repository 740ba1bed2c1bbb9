// Stand-in for the ArcGIS Runtime SDK (not served here): a polygon of one or more rings. Outer rings
// run clockwise and holes anticlockwise where the stand-in builds them (simplify, generalize).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.List;

public class Polygon extends Multipart {

    public Polygon(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Polygon(PointCollection points, SpatialReference spatialReference) {
        super(onePart(points), spatialReference);
    }

    Polygon(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }

    @Override
    void writeJson(JsonObject json) {
        json.add("rings", writeParts(mParts, true));
    }
}
