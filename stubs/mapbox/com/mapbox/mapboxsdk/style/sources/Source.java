// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a style source, known by its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String mId;

    protected Source(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
