// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): converts between map
// and screen with a Web Mercator transform around the camera (bearing and tilt not applied).
// The static helpers and the view size are used by the rest of the stand-in.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    /**
     * The world is TILE_SIZE * 2^zoom pixels wide.
     */
    public static final double TILE_SIZE = 512;
    private static final double MAX_LATITUDE = 85.05112878;
    private final MapboxMap mMap;
    private final MapView mView;

    Projection(MapboxMap map, MapView view) {
        mMap = map;
        mView = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = mMap.getCameraPosition();
        double world = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = (mercatorX(latLng.getLongitude()) - mercatorX(camera.target.getLongitude())) * world;
        double y = (mercatorY(latLng.getLatitude()) - mercatorY(camera.target.getLatitude())) * world;
        return new PointF((float) (x + getWidth() / 2.0), (float) (y + getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mMap.getCameraPosition();
        double world = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = mercatorX(camera.target.getLongitude()) + (point.x - getWidth() / 2.0) / world;
        double y = mercatorY(camera.target.getLatitude()) + (point.y - getHeight() / 2.0) / world;
        return new LatLng(latitude(y), longitude(x));
    }

    public int getWidth() {
        return mView.getWidth();
    }

    public int getHeight() {
        return mView.getHeight();
    }

    /**
     * Longitude as a fraction of the world width, 0 at 180°W.
     */
    public static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /**
     * Latitude as a fraction of the world height, 0 at the north edge.
     */
    public static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    public static double longitude(double x) {
        return x * 360 - 180;
    }

    public static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
