// Stand-in for the ArcGIS Runtime SDK (not served here): one feature of a feature table, its
// attributes and geometry as the service gave them.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.Map;

public class Feature {

    private final Map<String, Object> mAttributes;
    private final Geometry mGeometry;

    Feature(Map<String, Object> attributes, Geometry geometry) {
        mAttributes = attributes;
        mGeometry = geometry;
    }

    public Map<String, Object> getAttributes() {
        return mAttributes;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }
}
