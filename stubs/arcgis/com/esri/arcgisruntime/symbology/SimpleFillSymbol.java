// Stand-in for the ArcGIS Runtime SDK (not served here): a fill symbol (style, colour, outline).
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {

    private Style mStyle = Style.SOLID;
    private int mColor;
    private SimpleLineSymbol mOutline;

    /**
     * Only SOLID; the SDK defines more styles.
     */
    public enum Style {
        SOLID
    }

    public SimpleFillSymbol() {
    }

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        mStyle = style;
        mColor = color;
        mOutline = outline;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setOutline(SimpleLineSymbol outline) {
        mOutline = outline;
    }
}
