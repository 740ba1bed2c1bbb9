// Stand-in for the Mapbox Maps SDK entry point (the SDK's native renderer cannot run here): keeps
// the application context and the access token it is given.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox sInstance;
    private final Context mContext;
    private final String mAccessToken;

    private Mapbox(Context context, String accessToken) {
        mContext = context;
        mAccessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (sInstance == null) {
            sInstance = new Mapbox(context.getApplicationContext(), accessToken);
        }
        return sInstance;
    }
}
