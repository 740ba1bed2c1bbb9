// Stand-in for the ArcGIS Runtime SDK (not served here): a tiling scheme (levels of detail,
// origin, tile size, image format, spatial reference). It keeps what it is given.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class TileInfo {

    private final int mDpi;
    private final ImageFormat mFormat;
    private final List<LevelOfDetail> mLevelsOfDetail;
    private final Point mOrigin;
    private final SpatialReference mSpatialReference;
    private final int mTileHeight;
    private final int mTileWidth;

    public enum ImageFormat {
        PNG, PNG8, PNG24, PNG32, JPG, MIXED
    }

    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        mDpi = dpi;
        mFormat = format;
        mLevelsOfDetail = new ArrayList<>(levelsOfDetail);
        mOrigin = origin;
        mSpatialReference = spatialReference;
        mTileHeight = tileHeight;
        mTileWidth = tileWidth;
    }

    public List<LevelOfDetail> getLevelsOfDetail() {
        return mLevelsOfDetail;
    }
}
