// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): builds camera updates.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Values the position leaves unset keep the map's current ones.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(position.target != null ? position.target : now.target,
                        position.zoom >= 0 ? position.zoom : now.zoom,
                        position.tilt >= 0 ? position.tilt : now.tilt,
                        position.bearing >= 0 ? position.bearing : now.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    /**
     * Centres the bounds in the padded view at the largest zoom that shows them whole.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top,
                                               final int right, final int bottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap map) {
                double x1 = Projection.mercatorX(bounds.getLonWest());
                double x2 = Projection.mercatorX(bounds.getLonEast());
                double y1 = Projection.mercatorY(bounds.getLatNorth());
                double y2 = Projection.mercatorY(bounds.getLatSouth());
                double width = Math.max(1, map.getProjection().getWidth() - left - right);
                double height = Math.max(1, map.getProjection().getHeight() - top - bottom);
                // World size at zoom z is TILE_SIZE * 2^z pixels; the mercator spans are fractions of it.
                double zoomX = log2(width / (Projection.TILE_SIZE * Math.max(x2 - x1, 1e-12)));
                double zoomY = log2(height / (Projection.TILE_SIZE * Math.max(y2 - y1, 1e-12)));
                double zoom = Math.max(0, Math.min(MapboxMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
                double world = Projection.TILE_SIZE * Math.pow(2, zoom);
                // Padding shifts the centre by half the difference of the opposite paddings.
                double cx = (x1 + x2) / 2 + (right - left) / 2.0 / world;
                double cy = (y1 + y2) / 2 + (bottom - top) / 2.0 / world;
                LatLng target = new LatLng(Projection.latitude(cy), Projection.longitude(cx));
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(target, zoom, now.tilt, now.bearing);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
