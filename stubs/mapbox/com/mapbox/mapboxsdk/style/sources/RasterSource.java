// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): raster tiles.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {
    private final TileSet mTileSet;
    private final int mTileSize;

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        mTileSet = tileSet;
        mTileSize = tileSize;
    }
}
