/*
 * The three public methods all delegate to one builder, so the 7, 10 and 12 rings differ only in
 * the QuadBean passed. The builder walks bearings 0 to 360 one degree at a time. At each bearing
 * it takes a great-circle destination from the center at that quadrant's radius, then repeats the
 * first point to close the ring. The result holds 4 × 91 + 1 = 365 points.
 */
package com.lorvevik.picc.typhoon.util;

import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoEntity;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 台风风圈：以台风中心为圆心，东北、东南、西南、西北四个象限各取该象限的半径（km），
 * 按方位角每度取一点（球面上按距离与方位推算），首尾相接成闭合的环。
 */
public class TyphoonWindCircleUtil {

    private static final double EARTH_RADIUS_KM = 6371.0088;

    public static List<Point> getWind7Circle(LatLng center, TyphoonInfoEntity.QuadBean quad) {
        return getWindCircle(center, quad);
    }

    public static List<Point> getWind10Circle(LatLng center, TyphoonInfoEntity.QuadBean quad) {
        return getWindCircle(center, quad);
    }

    public static List<Point> getWind12Circle(LatLng center, TyphoonInfoEntity.QuadBean quad) {
        return getWindCircle(center, quad);
    }

    private static List<Point> getWindCircle(LatLng center, TyphoonInfoEntity.QuadBean quad) {
        // 方位角自正北顺时针：0-90 东北，90-180 东南，180-270 西南，270-360 西北
        double[] radius = {quad.getNe(), quad.getSe(), quad.getSw(), quad.getNw()};
        List<Point> points = new ArrayList<>();
        for (int quadrant = 0; quadrant < 4; quadrant++) {
            // The inclusive bound repeats each boundary bearing with both neighbouring radii. For
            // ne 100 and se 200, bearing 90 yields a point at 100 km and then one at 200 km,
            // joined by a radial step.
            for (int bearing = quadrant * 90; bearing <= quadrant * 90 + 90; bearing++) {
                points.add(destination(center, radius[quadrant], bearing));
            }
        }
        points.add(points.get(0));
        return points;
    }

    private static Point destination(LatLng center, double distanceKm, double bearingDegree) {
        double lat1 = Math.toRadians(center.getLatitude());
        double lng1 = Math.toRadians(center.getLongitude());
        // Dividing by the Earth radius in km gives the angular distance in radians, so distances
        // must be in km.
        double angular = distanceKm / EARTH_RADIUS_KM;
        double bearing = Math.toRadians(bearingDegree);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular)
                + Math.cos(lat1) * Math.sin(angular) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat1),
                Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
        return Point.fromLngLat(Math.toDegrees(lng2), Math.toDegrees(lat2));
    }
}
