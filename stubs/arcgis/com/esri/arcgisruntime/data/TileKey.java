// Stand-in for the ArcGIS Runtime SDK (not served here): the address of one map tile.
package com.esri.arcgisruntime.data;

public class TileKey {

    private final int mLevel;
    private final int mColumn;
    private final int mRow;

    public TileKey(int level, int column, int row) {
        mLevel = level;
        mColumn = column;
        mRow = row;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getColumn() {
        return mColumn;
    }

    public int getRow() {
        return mRow;
    }
}
