// Stand-in for the ArcGIS Runtime SDK (not served here): a line symbol (style, colour, width).
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {

    private Style mStyle = Style.SOLID;
    private int mColor;
    private float mWidth;

    /**
     * Two styles; the SDK defines more.
     */
    public enum Style {
        SOLID, DASH
    }

    public SimpleLineSymbol() {
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        mStyle = style;
        mColor = color;
        mWidth = width;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setWidth(float width) {
        mWidth = width;
    }
}
