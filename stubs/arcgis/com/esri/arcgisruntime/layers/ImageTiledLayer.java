// Stand-in for the ArcGIS Runtime SDK (not served here): a layer of image tiles described by a
// tiling scheme; subclasses give each tile's bytes.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;

public abstract class ImageTiledLayer extends Layer {

    private final TileInfo mTileInfo;
    private final Envelope mFullExtent;

    protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
        mTileInfo = tileInfo;
        mFullExtent = fullExtent;
    }

    public TileInfo getTileInfo() {
        return mTileInfo;
    }

    protected abstract byte[] getTile(TileKey tileKey);
}
