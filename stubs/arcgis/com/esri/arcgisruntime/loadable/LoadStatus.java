// Stand-in for the ArcGIS Runtime SDK (not served here): the load state of a map, layer, table or
// symbol. In the stand-in they all load at once.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
