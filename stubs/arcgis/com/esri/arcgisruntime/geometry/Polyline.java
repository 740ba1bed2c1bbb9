// Stand-in for the ArcGIS Runtime SDK (not served here): a polyline of one or more paths.
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.List;

public class Polyline extends Multipart {

    public Polyline(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Polyline(PointCollection points, SpatialReference spatialReference) {
        super(onePart(points), spatialReference);
    }

    Polyline(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }

    @Override
    void writeJson(JsonObject json) {
        json.add("paths", writeParts(mParts, false));
    }
}
