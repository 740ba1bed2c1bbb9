// Stand-in for the ArcGIS Runtime SDK (not served here): the values of GeodeticCurveType the project uses.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    NORMAL_SECTION
}
