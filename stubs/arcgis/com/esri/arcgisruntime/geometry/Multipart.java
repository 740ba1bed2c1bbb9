// Stand-in for the ArcGIS Runtime SDK (not served here): the common base of polygons and
// polylines, a list of parts, each a list of vertices.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {

    final List<List<Point>> mParts;

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        mParts = Collections.unmodifiableList(parts);
    }

    static List<List<Point>> onePart(PointCollection points) {
        List<List<Point>> parts = new ArrayList<>();
        parts.add(Collections.unmodifiableList(new ArrayList<>(points)));
        return parts;
    }

    public ImmutablePartCollection getParts() {
        return new ImmutablePartCollection(mParts);
    }

    @Override
    List<List<Point>> vertexParts() {
        return mParts;
    }
}
