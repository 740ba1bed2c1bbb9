package com.lorvevik.picc.custom.view;

/**
 * One legend row: a colour and its text.
 */
public class FloatLegendEntity {

    private String text;
    /**
     * An ARGB colour for CustomFloatLegendView, but a drawable resource id for
     * CustomImageLegendView.
     */
    private int color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
