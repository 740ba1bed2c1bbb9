/*
 * Mutable pixel rectangle; fields are set directly, and nothing checks their order.
 */
package com.lorvevik.tool.map;

/**
 * 屏幕上的矩形 (px)
 */
public class Rectangle {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
