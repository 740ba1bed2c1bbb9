// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): the map's UI switches,
// kept as state.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    /**
     * The switches are only stored. The SDK's getters for them are absent.
     */
    private boolean mCompassEnabled = true;
    private boolean mLogoEnabled = true;
    private boolean mAttributionEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private boolean mTiltGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        mLogoEnabled = enabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        mAttributionEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }
}
