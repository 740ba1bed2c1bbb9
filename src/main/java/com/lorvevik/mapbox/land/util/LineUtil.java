/*
 * Checks whether a polyline or closed parcel crosses itself, treating longitude and latitude as
 * plane x and y. Each pair of non-adjacent edges goes to a segment test built on cross-product
 * signs, with a collinear-endpoint check for touching or overlapping edges.
 */
package com.lorvevik.mapbox.land.util;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * 线段相交判断
 */
public class LineUtil {

    /**
     * 折线(或闭合地块)的边是否自相交。相邻两边共用一个端点，不算相交；闭合时首尾两边也相邻
     * (闭合地块的最后一个点重复第一个点)。
     *
     * @param points  折点经纬度
     * @param isClose 地块是否闭合
     * @return 任意两条不相邻的边相交(含接触、重叠)时为 true
     */
    public static boolean isLineIntersect(List<LatLng> points, boolean isClose) {
        // Fewer than four points leave no pair to compare and return false; an empty list gives -1
        // segments and also returns false.
        int segments = points.size() - 1;
        for (int i = 0; i < segments; i++) {
            // j starts at i + 2 to skip the edge that shares point i+1.
            for (int j = i + 2; j < segments; j++) {
                // Example: closed A,B,C,D,A has four edges; edges 0 and 3 meet at A and are
                // skipped, leaving pairs 0-2 and 1-3.
                if (isClose && i == 0 && j == segments - 1) {
                    continue;
                }
                if (isSegmentIntersect(points.get(i), points.get(i + 1), points.get(j), points.get(j + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSegmentIntersect(LatLng a, LatLng b, LatLng c, LatLng d) {
        double d1 = cross(c, d, a);
        double d2 = cross(c, d, b);
        double d3 = cross(a, b, c);
        double d4 = cross(a, b, d);
        // Strictly opposite signs on both sides mean the segments cross at an interior point.
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        // A zero cross product means an endpoint is collinear with the other segment; it counts
        // only when it lies within that segment's bounding box.
        return (d1 == 0 && onSegment(c, d, a)) || (d2 == 0 && onSegment(c, d, b))
                || (d3 == 0 && onSegment(a, b, c)) || (d4 == 0 && onSegment(a, b, d));
    }

    /**
     * (q - p) × (r - p)，以经度为 x、纬度为 y
     */
    private static double cross(LatLng p, LatLng q, LatLng r) {
        return (q.getLongitude() - p.getLongitude()) * (r.getLatitude() - p.getLatitude())
                - (q.getLatitude() - p.getLatitude()) * (r.getLongitude() - p.getLongitude());
    }

    /**
     * 与 p、q 共线的点 r 是否落在线段 pq 上
     */
    private static boolean onSegment(LatLng p, LatLng q, LatLng r) {
        return Math.min(p.getLongitude(), q.getLongitude()) <= r.getLongitude()
                && r.getLongitude() <= Math.max(p.getLongitude(), q.getLongitude())
                && Math.min(p.getLatitude(), q.getLatitude()) <= r.getLatitude()
                && r.getLatitude() <= Math.max(p.getLatitude(), q.getLatitude());
    }
}
