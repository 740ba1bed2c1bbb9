// Stand-in for the ArcGIS Runtime SDK (not served here): the kinds of geometry the stand-in models.
package com.esri.arcgisruntime.geometry;

public enum GeometryType {
    /**
     * The SDK also has MULTIPOINT and UNKNOWN.
     */
    POINT, ENVELOPE, POLYLINE, POLYGON
}
