// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a marker image.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {
    private final String mId;
    private final Bitmap mBitmap;

    Icon(String id, Bitmap bitmap) {
        mId = id;
        mBitmap = bitmap;
    }
}
