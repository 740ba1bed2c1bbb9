// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a marker on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private final Icon mIcon;
    private final LatLng mPosition;
    private final String mTitle;

    Marker(MarkerOptions options) {
        mIcon = options.mIcon;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }
}
