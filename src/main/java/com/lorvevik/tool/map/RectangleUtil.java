package com.lorvevik.tool.map;

/**
 * 矩形计算
 */
public class RectangleUtil {

    /**
     * @return true if the two rectangles overlap (sharing only an edge is no overlap)
     */
    public static boolean isRectCommonPart(Rectangle a, Rectangle b) {
        // Strict <: x ranges 0..10 and 10..20 fail 10 < 10, so touching edges do not count.
        return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
    }
}
