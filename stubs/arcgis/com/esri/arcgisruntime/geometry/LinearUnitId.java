// Stand-in for the ArcGIS Runtime SDK (not served here): the values of LinearUnitId the project uses.
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    METERS
}
