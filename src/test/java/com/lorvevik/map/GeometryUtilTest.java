package com.lorvevik.map;

import static org.junit.Assert.assertEquals;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.Locale;

import org.junit.Test;

public class GeometryUtilTest {

    /**
     * A field 0.0015° by 0.0012° at 113.2°E, 23.1°N (CGCS2000): 20421.8 m² on the ellipsoid
     * (worked out by integrating M·N·cosφ over it), 30.63 亩.
     */
    @Test
    public void areaOfKnownFieldInMu() {
        // 20421.8 m² at 666.67 m² per 亩 gives 30.633, and toPlainString shows 30.63 with no
        // exponent.
        assertEquals("30.63", GeometryUtil.getArea(knownField()).toPlainString());
    }

    /** A phone set to a language that writes decimals with a comma gets the same area. */
    @Test
    public void areaInACommaDecimalLocale() {
        Locale given = Locale.getDefault();
        // Germany writes decimals with a comma, yet the result must still read 30.63.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("30.63", GeometryUtil.getArea(knownField()).toPlainString());
        } finally {
            // Restores the default so later tests in the same JVM keep their locale.
            Locale.setDefault(given);
        }
    }

    private static Polygon knownField() {
        SpatialReference sr = SpatialReference.create(4490);
        PointCollection points = new PointCollection(sr);
        // The corners go counterclockwise, and the first point is not repeated at the end.
        points.add(new Point(113.2, 23.1, sr));
        points.add(new Point(113.2015, 23.1, sr));
        points.add(new Point(113.2015, 23.1012, sr));
        points.add(new Point(113.2, 23.1012, sr));
        return new Polygon(points);
    }
}
