package com.lorvevik.map;

import static org.junit.Assert.assertEquals;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.junit.Test;

public class GeometryUtilTest {

    /**
     * A field 0.0015° by 0.0012° at 113.2°E, 23.1°N (CGCS2000): 20421.8 m² on the ellipsoid
     * (worked out by integrating M·N·cosφ over it), 30.63 亩.
     */
    @Test
    public void areaOfKnownFieldInMu() {
        SpatialReference sr = SpatialReference.create(4490);
        PointCollection points = new PointCollection(sr);
        points.add(new Point(113.2, 23.1, sr));
        points.add(new Point(113.2015, 23.1, sr));
        points.add(new Point(113.2015, 23.1012, sr));
        points.add(new Point(113.2, 23.1012, sr));
        assertEquals("30.63", GeometryUtil.getArea(new Polygon(points)).toPlainString());
    }
}
