// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): vector tiles.
package com.mapbox.mapboxsdk.style.sources;

public class VectorSource extends Source {
    private final TileSet mTileSet;

    public VectorSource(String id, TileSet tileSet) {
        super(id);
        mTileSet = tileSet;
    }
}
