/*
 * Checks PolygonOverlay on a MapView from MapTestSupport. Each rectangular field given through
 * setGeometry is drawn as three graphics in the overlay's line graphics overlay, and the third of
 * each group carries a text label of the area followed by 亩. An area set with setArea is used for
 * every polygon; without one, each polygon is labelled with its own computed area. clean removes
 * the overlay from the map view.
 */
package com.lorvevik.map.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolygonOverlayTest {

    private MapView mMapView;

    @Before
    public void setUp() {
        mMapView = MapTestSupport.mapView();
    }

    /**
     * Builds a four-corner rectangle in spatial reference 4490, starting at the lower-left corner
     * x, y and going counterclockwise; width and height are in that reference's units.
     */
    private static Polygon field(double x, double y, double width, double height) {
        SpatialReference sr = SpatialReference.create(4490);
        PointCollection points = new PointCollection(sr);
        points.add(new Point(x, y, sr));
        points.add(new Point(x + width, y, sr));
        points.add(new Point(x + width, y + height, sr));
        points.add(new Point(x, y + height, sr));
        return new Polygon(points);
    }

    @Test
    public void showsEachPolygonWithTheGivenLabel() {
        Polygon first = field(113.2, 23.1, 0.001, 0.001);
        Polygon second = field(113.203, 23.1, 0.002, 0.001);
        PolygonOverlay overlay = new PolygonOverlay(mMapView);
        overlay.setArea("12.5");
        overlay.setGeometry(first);
        overlay.setGeometry(second);
        overlay.draw();

        assertTrue(mMapView.getGraphicsOverlays().contains(overlay.getLineGraphicOverlay()));
        List<Graphic> graphics = overlay.getLineGraphicOverlay().getGraphics();
        // Two polygons with three graphics each; every graphic of a group must hold the same
        // Polygon object that was passed in.
        assertEquals(6, graphics.size());
        Geometry[] shown = {first, first, first, second, second, second};
        for (int i = 0; i < shown.length; i++) {
            assertSame(shown[i], graphics.get(i).getGeometry());
        }
        // Indices 2 and 5 are the two groups' labels, and both show the given 12.5 even though the
        // polygons differ in size.
        assertEquals("12.5亩", ((TextSymbol) graphics.get(2).getSymbol()).getText());
        assertEquals("12.5亩", ((TextSymbol) graphics.get(5).getSymbol()).getText());

        overlay.clean();
        assertFalse(mMapView.getGraphicsOverlays().contains(overlay.getLineGraphicOverlay()));
    }

    @Test
    public void labelsAFieldWithItsAreaWhenNoneIsGiven() {
        PolygonOverlay overlay = new PolygonOverlay(mMapView);
        overlay.setGeometry(field(113.2, 23.1, 0.0015, 0.0012));
        overlay.draw();

        // The computed area is rounded to two decimals and can also be read through getArea after
        // draw.
        assertEquals("30.63", overlay.getArea());
        assertEquals("30.63亩", ((TextSymbol) overlay.getLineGraphicOverlay().getGraphics().get(2).getSymbol()).getText());
    }

    @Test
    public void labelsEachFieldOfAListWithItsOwnArea() {
        PolygonOverlay overlay = new PolygonOverlay(mMapView);
        overlay.setGeometry(field(113.2, 23.1, 0.0015, 0.0012));
        overlay.setGeometry(field(113.203, 23.1, 0.003, 0.0012));
        overlay.draw();

        List<Graphic> graphics = overlay.getLineGraphicOverlay().getGraphics();
        assertEquals("30.63亩", ((TextSymbol) graphics.get(2).getSymbol()).getText());
        // The second field is twice as wide, yet 61.27 is not 2 × 30.63 = 61.26, so each area is
        // computed and rounded on its own.
        assertEquals("61.27亩", ((TextSymbol) graphics.get(5).getSymbol()).getText());
    }
}
