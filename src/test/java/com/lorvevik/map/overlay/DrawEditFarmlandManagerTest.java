/*
 * Robolectric test that draws a farmland polygon by simulated taps on an 800×800 map view, checks
 * its ring, area and label once complete, then reopens it to add a vertex. mTapped records, in
 * order, the map location of each tap that should count. The expected ring and area are derived
 * from the same points the manager should have received.
 */
package com.lorvevik.map.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.GeometryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawEditFarmlandManagerTest {

    private MapView mMapView;
    /**
     * Holds only the taps made through tap(); the stray tap bypasses it, so it is never expected
     * in the ring.
     */
    private final List<Point> mTapped = new ArrayList<>();

    @Before
    public void setUp() {
        mMapView = MapTestSupport.mapView();
    }

    private void tap(int x, int y) {
        MapTestSupport.tap(mMapView, x, y);
        // Converts the same screen pixel with the same view that received the tap, giving the map
        // point the manager should have stored.
        mTapped.add(mMapView.screenToLocation(new android.graphics.Point(x, y)));
    }

    @Test
    public void farmlandDrawnByTapsAndEditedEndsAsTheTappedPolygon() {
        DrawEditFarmlandManager manager = new DrawEditFarmlandManager(mMapView);
        manager.createFarmland();
        manager.startDrawEditFarmland();
        DrawEditFarmland farmland = manager.getEditFarmland();
        farmland.setLandColor("#FADA82", "#99FADA82");

        tap(200, 200);
        tap(600, 200);
        tap(600, 600);
        tap(200, 600);
        // a stray tap, taken back
        MapTestSupport.tap(mMapView, 400, 750);
        // revoke() is expected to undo the fifth, stray tap, leaving the four corners of the
        // square as a closed shape.
        manager.revoke();
        assertTrue(farmland.isClosed());

        manager.editToComplete();
        assertVertices(mTapped, farmland.getPolygon());
        // The area is compared as the engineering string of GeometryUtil's result for the tapped
        // points, and the map must show that text followed by 亩 as a label.
        assertEquals(areaOf(mTapped), farmland.getArea());
        assertTrue(MapTestSupport.labels(mMapView).contains(farmland.getArea() + "亩"));

        // reopened for editing, one more vertex
        assertTrue(manager.restartFarmland(farmland));
        // Also appended to mTapped, so the expected ring becomes the four corners, then (400,
        // 700), then the first corner again.
        tap(400, 700);
        manager.editToComplete();

        // Reopening must edit the same farmland rather than add a second one.
        assertEquals(1, manager.getFarmlands().size());
        assertVertices(mTapped, farmland.getPolygon());
        assertEquals(areaOf(mTapped), GeometryUtil.getArea(farmland.getPolygon()).toEngineeringString());
        assertTrue(MapTestSupport.labels(mMapView).contains(farmland.getArea() + "亩"));
    }

    /** The ring's points are the tapped ones, closed by the first again. */
    private static void assertVertices(List<Point> tapped, Polygon polygon) {
        List<Point> expected = new ArrayList<>(tapped);
        // Closes the ring, so four taps give five expected points, with the first repeated at the
        // end.
        expected.add(tapped.get(0));
        List<Point> actual = new ArrayList<>();
        for (Point point : polygon.getParts().get(0).getPoints()) {
            actual.add(point);
        }
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // Coordinates are compared within 1e-9 rather than exactly.
            assertEquals(expected.get(i).getX(), actual.get(i).getX(), 1e-9);
            assertEquals(expected.get(i).getY(), actual.get(i).getY(), 1e-9);
        }
    }

    private String areaOf(List<Point> vertices) {
        // Uses the map's spatial reference, so the expected area is computed in the same
        // coordinate system as the map the points came from.
        PointCollection points = new PointCollection(mMapView.getSpatialReference());
        for (Point point : vertices) {
            points.add(point);
        }
        return GeometryUtil.getArea(new Polygon(points)).toEngineeringString();
    }
}
