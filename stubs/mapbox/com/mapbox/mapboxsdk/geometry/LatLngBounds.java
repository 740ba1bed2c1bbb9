// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): the box around a set of
// points.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    final double latNorth;
    final double latSouth;
    final double lonEast;
    final double lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public static final class Builder {
        private final List<LatLng> mPoints = new ArrayList<>();

        public Builder includes(List<LatLng> points) {
            mPoints.addAll(points);
            return this;
        }

        /**
         * As in the SDK, bounds need at least two points.
         */
        public LatLngBounds build() {
            if (mPoints.size() < 2) {
                // This stub throws IllegalStateException, while the SDK throws its own
                // InvalidLatLngBoundsException with this message, so code that catches that type
                // will not catch this one.
                throw new IllegalStateException("Cannot create a LatLngBounds from " + mPoints.size() + " items");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : mPoints) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
