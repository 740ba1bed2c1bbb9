/*
 * Contract for theme-driven layers that are redrawn through refresh.
 */
package com.lorvevik.ui.plus.layer;

/**
 * 按主题绘制的图层：refresh 依次应用背景、圆角、描边。
 */
public interface BaseLayer {

    void refresh();

    void drawThemeBackground();

    void drawThemeRadius();

    void drawThemeStroke();
}
