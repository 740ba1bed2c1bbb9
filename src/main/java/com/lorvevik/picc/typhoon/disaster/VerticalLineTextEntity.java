/*
 * lineColor holds a color int as SolveConfigUtil reads it with Resources.getIntArray. Until set it
 * is 0, which as a color is fully transparent.
 */
package com.lorvevik.picc.typhoon.disaster;

/**
 * 图例的一行：竖条颜色与文字
 */
public class VerticalLineTextEntity {

    private String text;
    private int lineColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
