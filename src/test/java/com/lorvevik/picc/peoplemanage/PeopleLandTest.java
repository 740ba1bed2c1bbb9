/*
 * Each test logs in and creates a fresh customer with land area "4" in HouseApi.NEW_VILLAGE.
 * Drawing: openDrawing() opens PeopleDrawFarmlandActivity as the saved form would and centres the
 * map on the village at level 18. One test draws a plot, moves on to PeopleLandActivity and saves
 * the plot's own area and the total. Another posts a plot and deletes it by long press. The third
 * refuses to save an empty total without a request. Every outcome is read back from the customer's
 * records through TestBackend.
 */
package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.picc.peoplemanage.draw.PeopleDrawFarmlandActivity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.peoplemanage.land.PeopleLandActivity;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A customer's land (after the customer is saved, or from its details): plots drawn on the map are
 * uploaded and their areas saved (not without an area); a long press deletes a plot.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleLandTest {

    /**
     * Set anew in setUp, so no plot drawn or posted in one test appears in another.
     */
    private int mCustomerId;

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mCustomerId = HouseApi.createCustomer("冯十二", HouseApi.NEW_VILLAGE, "4");
    }

    /** The drawing screen as the saved customer form opens it, shown over the village at level 18. */
    private PeopleDrawFarmlandActivity openDrawing() {
        // The same extras that the saved form sends: village code as a string and land area 4.0
        // matching the customer's "4".
        Intent intent = new Intent().putExtra("task_id", mCustomerId)
                .putExtra("village_code", String.valueOf(HouseApi.NEW_VILLAGE)).putExtra("land_area", 4.0);
        PeopleDrawFarmlandActivity activity = Robolectric.buildActivity(PeopleDrawFarmlandActivity.class, intent).setup().get();
        // Laying out the window gives the map a size, so the screen coordinates used by drawPlot
        // and screen() map onto it.
        Ui.layout(activity.getWindow().getDecorView());
        // Centres on (113.775, 23.275) in wkid 4490 at the level-18 scale, so the fixed pixel
        // corners of the drawn square and the posted plot are both on screen.
        mapView(activity).setViewpointCenterAsync(new Point(113.775, 23.275, SpatialReference.create(4490)),
                CreateTdtTileLayer.getScaleByLevel(18));
        return activity;
    }

    private static MapView mapView(PeopleDrawFarmlandActivity activity) {
        return ((BaseMapView) activity.findViewById(R.id.baseMapView)).getMapView();
    }

    private JsonArray plots() throws Exception {
        // The customer's plots are the "customerPlots" array of findAreaById.
        return TestBackend.get("customers/customer/findAreaById", "id", mCustomerId).getAsJsonObject().getAsJsonArray("customerPlots");
    }

    @Test
    public void drawnPlotIsUploadedAndItsAreasSaved() throws Exception {
        final PeopleDrawFarmlandActivity drawing = openDrawing();
        // Four screen corners, a 300 × 300 px square from (400,600) to (700,900).
        Ui.drawPlot(drawing, mapView(drawing), 400, 600, 700, 600, 700, 900, 400, 900);
        drawing.findViewById(R.id.nextStepFarmland).performClick();
        final Intent[] next = new Intent[1];
        // Next step uploads the plot and then starts PeopleLandActivity, so once it has started
        // the backend must hold one plot.
        waitFor(() -> (next[0] = Ui.started(drawing, PeopleLandActivity.class)) != null);
        assertEquals(1, plots().size());

        PeopleLandActivity land = Robolectric.buildActivity(PeopleLandActivity.class, next[0]).setup().get();
        assertEquals("1", Ui.field(land, R.id.cet_land_number));
        String measured = Ui.field(land, R.id.cet_measure_area);
        // The field holds the measured area as formatted text, hence the 0.001 tolerance against
        // the stored value.
        assertEquals(plots().get(0).getAsJsonObject().get("measuringArea").getAsDouble(), Double.parseDouble(measured), 0.001);
        assertEquals("4", Ui.field(land, R.id.cet_land_area));
        ((CustomEditTextView) land.findViewById(R.id.ll_land_list).findViewById(R.id.cet_land_area)).getEditText().setText("1.2");
        Ui.type(land, R.id.cet_land_area, "4.5");
        land.findViewById(R.id.save_button).performClick();
        waitFor(land::isFinishing);

        assertEquals(land.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject saved = TestBackend.get("customers/customer/findAreaById", "id", mCustomerId).getAsJsonObject();
        assertEquals(4.5, saved.get("landArea").getAsDouble(), 0);
        assertEquals(1.2, saved.getAsJsonArray("customerPlots").get(0).getAsJsonObject().get("landArea").getAsDouble(), 0);
        assertEquals(Double.parseDouble(measured), saved.get("measuringArea").getAsDouble(), 0.001);
    }

    @Test
    public void longPressOnAPlotDeletesIt() throws Exception {
        JsonObject upload = new JsonObject();
        upload.addProperty("id", mCustomerId);
        // A square 0.001° wide around (113.775, 23.275), the point openDrawing centres on, sent
        // like the drawing screen's geoJson: an array of geometry strings.
        upload.addProperty("geoJson", "[\"{\\\"rings\\\":[[[113.7745,23.2745],[113.7745,23.2755],[113.7755,23.2755],"
                + "[113.7755,23.2745],[113.7745,23.2745]]],\\\"spatialReference\\\":{\\\"wkid\\\":4490}}\"]");
        upload.addProperty("measuringAreas", "1.6");
        TestBackend.post("customers/customer/uploadGeoJson", upload);
        final PeopleDrawFarmlandActivity drawing = openDrawing();
        // the plot's outline and its area label
        waitFor(() -> MapTestSupport.graphics(mapView(drawing)) >= 2);

        // The map centre is inside the posted square, so the long press lands on the plot.
        android.graphics.Point center = Ui.screen(mapView(drawing), 113.775, 23.275);
        Ui.longPress(mapView(drawing), center.x, center.y);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> plots().size() == 0);

        assertEquals(0, plots().size());
        // Deleting removes the plot from both the customer's plot list and its stored geometries.
        assertTrue(TestBackend.get("customers/customer/findGeoJson", "id", mCustomerId).getAsJsonArray().size() == 0);
    }

    @Test
    public void landWithoutAnAreaIsNotSaved() throws Exception {
        // One plot passed in through the "land_info" extra opens the land screen directly, without
        // drawing.
        ArrayList<UploadPeopleLandEntity> plots = new ArrayList<>();
        UploadPeopleLandEntity plot = new UploadPeopleLandEntity();
        plot.setMeasuringArea(1.6);
        plot.setLandArea(1.6);
        plots.add(plot);
        Intent intent = new Intent().putExtra("land_info", plots).putExtra("task_id", mCustomerId).putExtra("land_area", 4.0);
        PeopleLandActivity land = Robolectric.buildActivity(PeopleLandActivity.class, intent).setup().get();
        // Clearing the total field leaves nothing to save.
        Ui.type(land, R.id.cet_land_area, "");
        // The save count is taken before the click, so any save request would raise it.
        int saves = TestBackend.requestCount("customers/customer/save");

        land.findViewById(R.id.save_button).performClick();
        assertEquals(land.getString(R.string.please_input_land_area), ShadowToast.getTextOfLatestToast());
        TestBackend.assertRequestCount("customers/customer/save", saves);
        // Refused, so the screen stays open for the area to be typed.
        assertEquals(false, land.isFinishing());
    }
}
