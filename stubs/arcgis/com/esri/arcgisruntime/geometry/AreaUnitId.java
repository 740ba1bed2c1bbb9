// Stand-in for the ArcGIS Runtime SDK (not served here): the values of AreaUnitId the project uses.
package com.esri.arcgisruntime.geometry;

public enum AreaUnitId {
    SQUARE_METERS
}
