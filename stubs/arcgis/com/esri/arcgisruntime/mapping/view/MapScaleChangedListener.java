// Stand-in for the ArcGIS Runtime SDK (not served here): told when a map view's scale changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {

    void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}
