// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a TileJSON description: its spec
// version, tile URL templates and zoom range.
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
    private final String mTileJson;
    private final String[] mTiles;
    private float mMinZoom = 0;
    private float mMaxZoom = 22;

    public TileSet(String tileJson, String... tiles) {
        mTileJson = tileJson;
        mTiles = tiles;
    }

    public void setMinZoom(float minZoom) {
        mMinZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }
}
