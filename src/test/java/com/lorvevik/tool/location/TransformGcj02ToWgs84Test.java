/*
 * Checks the GCJ-02 to WGS-84 conversion, which takes longitude first and returns [longitude,
 * latitude], against a known Beijing pair and against a point outside China that must pass through
 * unchanged.
 */
package com.lorvevik.tool.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TransformGcj02ToWgs84Test {

    /**
     * Beijing: WGS-84 (39.915 N, 116.404 E) is GCJ-02 (39.9164043 N, 116.4102297 E), some 550 m
     * apart.
     */
    @Test
    public void knownBeijingPointComesBackWithinAFewMetres() {
        double[] wgs = new TransformGcj02ToWgs84().transform(116.41022972634349, 39.91640428150164);
        assertTrue("off by " + metres(wgs, 116.404, 39.915) + " m", metres(wgs, 116.404, 39.915) < 5);
    }

    @Test
    public void outsideChinaNothingChanges() {
        double[] wgs = new TransformGcj02ToWgs84().transform(2.3522, 48.8566);
        assertEquals(2.3522, wgs[0], 1e-12);
        assertEquals(48.8566, wgs[1], 1e-12);
    }

    private static double metres(double[] point, double lng, double lat) {
        // Flat approximation at about 111320 m per degree of latitude, with longitude degrees
        // shrunk by the cosine of latitude; close enough over a few metres.
        double dy = (point[1] - lat) * 111320;
        double dx = (point[0] - lng) * 111320 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
