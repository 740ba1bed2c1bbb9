/*
 * A web tiled layer that passes every constructor straight to the ArcGIS Runtime WebTiledLayer and
 * leaves tile fetching unchanged. Its only addition is a debug log of the levels of detail each
 * time the tile info is read.
 */
package com.lorvevik.map.tiled;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreWebTiledLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.lorvevik.tool.log.LogUtil;

public class TempWebTiledLayer extends WebTiledLayer {

    private static final String TAG = "TempWebTiledLayer";

    public TempWebTiledLayer(String templateUri) {
        super(templateUri);
    }

    public TempWebTiledLayer(String templateUri, Iterable<String> subDomains) {
        super(templateUri, subDomains);
    }

    public TempWebTiledLayer(String templateUri, TileInfo tileInfo, Envelope fullExtent) {
        super(templateUri, tileInfo, fullExtent);
    }

    public TempWebTiledLayer(String templateUri, Iterable<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        super(templateUri, subDomains, tileInfo, fullExtent);
    }

    /**
     * Wraps an existing core layer object, passing raiseEvent on to the superclass unchanged.
     */
    protected TempWebTiledLayer(CoreWebTiledLayer coreWebTiledLayer, boolean raiseEvent) {
        super(coreWebTiledLayer, raiseEvent);
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        // Returns the superclass bytes as they are, so this override alters no tile content.
        byte[] tile = super.getTile(tileKey);
        return tile;
    }

    @Override
    public TileInfo getTileInfo() {
        TileInfo tileInfo = super.getTileInfo();
        // Logs the level-of-detail list on every call before returning the same object, and fails
        // if the superclass returns null tile info.
        LogUtil.debug(TAG, tileInfo.getLevelsOfDetail().toString());
        return tileInfo;
    }
}
