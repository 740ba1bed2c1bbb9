// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): one image laid on four corners.
package com.mapbox.mapboxsdk.style.sources;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLngQuad;

public class ImageSource extends Source {
    private final LatLngQuad mCoordinates;
    private final Bitmap mImage;

    public ImageSource(String id, LatLngQuad coordinates, Bitmap image) {
        super(id);
        mCoordinates = coordinates;
        mImage = image;
    }
}
