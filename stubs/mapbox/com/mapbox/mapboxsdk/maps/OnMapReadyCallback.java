// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): told once the map is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
