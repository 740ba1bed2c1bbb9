// Stand-in for the ArcGIS Runtime SDK (not served here): a text label symbol.
package com.esri.arcgisruntime.symbology;

public class TextSymbol extends Symbol {

    private float mSize;
    private String mText;
    private int mColor;
    private int mHaloColor;
    private float mHaloWidth;
    private HorizontalAlignment mHorizontalAlignment = HorizontalAlignment.CENTER;
    private VerticalAlignment mVerticalAlignment = VerticalAlignment.MIDDLE;

    /**
     * The SDK enum also has LEFT and RIGHT; this stub offers only CENTER.
     */
    public enum HorizontalAlignment {
        CENTER
    }

    /**
     * The SDK enum also has TOP, BOTTOM and BASELINE; this stub offers only MIDDLE.
     */
    public enum VerticalAlignment {
        MIDDLE
    }

    public TextSymbol() {
    }

    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        mSize = size;
        mText = text;
        mColor = color;
        mHorizontalAlignment = horizontalAlignment;
        mVerticalAlignment = verticalAlignment;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setHaloColor(int haloColor) {
        mHaloColor = haloColor;
    }

    public void setHaloWidth(float haloWidth) {
        mHaloWidth = haloWidth;
    }
}
