// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): what a marker is made of.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerOptions {
    Icon mIcon;
    LatLng mPosition;
    String mTitle;

    public MarkerOptions icon(Icon icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public Marker getMarker() {
        return new Marker(this);
    }
}
