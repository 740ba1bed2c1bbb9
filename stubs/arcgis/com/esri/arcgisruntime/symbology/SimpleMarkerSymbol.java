// Stand-in for the ArcGIS Runtime SDK (not served here): a point marker (style, colour, size).
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends Symbol {

    private final Style mStyle;
    private final int mColor;
    private final float mSize;
    private SimpleLineSymbol mOutline;

    /**
     * The SDK defines more styles.
     */
    public enum Style {
        CIRCLE, SQUARE
    }

    public SimpleMarkerSymbol(Style style, int color, float size) {
        mStyle = style;
        mColor = color;
        mSize = size;
    }

    public void setOutline(SimpleLineSymbol outline) {
        mOutline = outline;
    }
}
