/*
 * Bundles the two colors and the label that CircleTextView draws: outColor fills the outer circle,
 * innerColor the smaller one on top, and text sits to the right.
 */
package com.lorvevik.picc.typhoon.disaster;

public class CircleTextEntity {
    private int outColor;
    private int innerColor;
    private String text;

    public int getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }

    public int getOutColor() {
        return outColor;
    }

    public void setOutColor(int outColor) {
        this.outColor = outColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
