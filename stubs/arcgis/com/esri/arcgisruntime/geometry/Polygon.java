// Stand-in for the ArcGIS Runtime SDK (not served here): a polygon of one or more rings. Outer rings
// run clockwise and holes anticlockwise where the stand-in builds them (simplify, generalize).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Multipart {

    public Polygon(PointCollection points) {
        this(points, points.getSpatialReference());
    }

    public Polygon(PointCollection points, SpatialReference spatialReference) {
        this(onePart(points), spatialReference);
    }

    Polygon(List<List<Point>> parts, SpatialReference spatialReference) {
        super(openRings(parts), spatialReference);
    }

    /** A ring is kept with each vertex once: a closing vertex that repeats the first is dropped. */
    private static List<List<Point>> openRings(List<List<Point>> parts) {
        List<List<Point>> open = new ArrayList<>();
        for (List<Point> ring : parts) {
            int n = ring.size();
            open.add(n > 1 && ring.get(0).equals(ring.get(n - 1)) ? ring.subList(0, n - 1) : ring);
        }
        return open;
    }

    /** As in the SDK, a ring's points end with the closing vertex that repeats the first. */
    @Override
    public ImmutablePartCollection getParts() {
        List<List<Point>> closed = new ArrayList<>();
        for (List<Point> ring : mParts) {
            List<Point> points = new ArrayList<>(ring);
            if (!ring.isEmpty()) {
                points.add(ring.get(0));
            }
            closed.add(points);
        }
        return new ImmutablePartCollection(closed);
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
