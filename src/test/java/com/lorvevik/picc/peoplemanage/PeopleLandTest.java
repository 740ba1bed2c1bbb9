package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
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

import java.time.Duration;
import java.util.ArrayList;

/**
 * A customer's land (after the customer is saved, or from its details): plots drawn on the map are
 * uploaded and their areas saved (not without an area); a long press deletes a plot.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleLandTest {

    private int mCustomerId;

    @Before
    public void setUp() throws Exception {
        HouseApi.login();
        JsonObject customer = new JsonObject();
        customer.addProperty("customerName", "冯十二");
        customer.addProperty("divisionCode", String.valueOf(HouseApi.NEW_VILLAGE));
        customer.addProperty("landArea", "4");
        for (String image : new String[]{"idImagePositive", "idImageBack", "bankImagePositive", "bankImageBack", "customerSignature"}) {
            customer.addProperty(image, "image-" + image);
        }
        mCustomerId = HouseApi.post("customers/customer/create", customer).getAsInt();
    }

    /** The drawing screen as the saved customer form opens it, shown over the village at level 18. */
    private PeopleDrawFarmlandActivity openDrawing() {
        Intent intent = new Intent().putExtra("task_id", mCustomerId)
                .putExtra("village_code", String.valueOf(HouseApi.NEW_VILLAGE)).putExtra("land_area", 4.0);
        PeopleDrawFarmlandActivity activity = Robolectric.buildActivity(PeopleDrawFarmlandActivity.class, intent).setup().get();
        HouseApi.layout(activity.getWindow().getDecorView());
        mapView(activity).setViewpointCenterAsync(new Point(113.775, 23.275, SpatialReference.create(4490)),
                CreateTdtTileLayer.getScaleByLevel(18));
        return activity;
    }

    private static MapView mapView(PeopleDrawFarmlandActivity activity) {
        return ((BaseMapView) activity.findViewById(R.id.baseMapView)).getMapView();
    }

    private static int graphics(PeopleDrawFarmlandActivity activity) {
        int count = 0;
        for (GraphicsOverlay overlay : mapView(activity).getGraphicsOverlays()) {
            count += overlay.getGraphics().size();
        }
        return count;
    }

    private static void touch(MapView map, int x, int y, long holdMs) {
        long time = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + holdMs + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private JsonArray plots() throws Exception {
        return HouseApi.get("customers/customer/findAreaById", "id", mCustomerId).getAsJsonObject().getAsJsonArray("customerPlots");
    }

    @Test
    public void drawnPlotIsUploadedAndItsAreasSaved() throws Exception {
        final PeopleDrawFarmlandActivity drawing = openDrawing();
        drawing.findViewById(R.id.startDrawFarmlandImageView).performClick();
        MapView map = mapView(drawing);
        touch(map, 400, 600, 50);
        touch(map, 700, 600, 50);
        touch(map, 700, 900, 50);
        touch(map, 400, 900, 50);
        drawing.findViewById(R.id.completeDraw).performClick();
        drawing.findViewById(R.id.nextStepFarmland).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = HouseApi.started(drawing, PeopleLandActivity.class)) != null);
        assertEquals(1, plots().size());

        PeopleLandActivity land = Robolectric.buildActivity(PeopleLandActivity.class, next[0]).setup().get();
        assertEquals("1", ((CustomEditTextView) land.findViewById(R.id.cet_land_number)).getEditString());
        String measured = ((CustomEditTextView) land.findViewById(R.id.cet_measure_area)).getEditString();
        assertEquals(plots().get(0).getAsJsonObject().get("measuringArea").getAsDouble(), Double.parseDouble(measured), 0.001);
        assertEquals("4", ((CustomEditTextView) land.findViewById(R.id.cet_land_area)).getEditString());
        ((CustomEditTextView) land.findViewById(R.id.ll_land_list).findViewById(R.id.cet_land_area)).getEditText().setText("1.2");
        ((CustomEditTextView) land.findViewById(R.id.cet_land_area)).getEditText().setText("4.5");
        land.findViewById(R.id.save_button).performClick();
        waitFor(land::isFinishing);

        assertEquals(land.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject saved = HouseApi.get("customers/customer/findAreaById", "id", mCustomerId).getAsJsonObject();
        assertEquals(4.5, saved.get("landArea").getAsDouble(), 0);
        assertEquals(1.2, saved.getAsJsonArray("customerPlots").get(0).getAsJsonObject().get("landArea").getAsDouble(), 0);
        assertEquals(Double.parseDouble(measured), saved.get("measuringArea").getAsDouble(), 0.001);
    }

    @Test
    public void longPressOnAPlotDeletesIt() throws Exception {
        JsonObject upload = new JsonObject();
        upload.addProperty("id", mCustomerId);
        upload.addProperty("geoJson", "[\"{\\\"rings\\\":[[[113.7745,23.2745],[113.7745,23.2755],[113.7755,23.2755],"
                + "[113.7755,23.2745],[113.7745,23.2745]]],\\\"spatialReference\\\":{\\\"wkid\\\":4490}}\"]");
        upload.addProperty("measuringAreas", "1.6");
        HouseApi.post("customers/customer/uploadGeoJson", upload);
        final PeopleDrawFarmlandActivity drawing = openDrawing();
        // the plot's outline and its area label
        waitFor(() -> graphics(drawing) >= 2);

        android.graphics.Point center = mapView(drawing).locationToScreen(new Point(113.775, 23.275, SpatialReference.create(4490)));
        touch(mapView(drawing), center.x, center.y, 800);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> plots().size() == 0);

        assertEquals(0, plots().size());
        assertTrue(HouseApi.get("customers/customer/findGeoJson", "id", mCustomerId).getAsJsonArray().size() == 0);
    }

    @Test
    public void landWithoutAnAreaIsNotSaved() throws Exception {
        ArrayList<UploadPeopleLandEntity> plots = new ArrayList<>();
        UploadPeopleLandEntity plot = new UploadPeopleLandEntity();
        plot.setMeasuringArea(1.6);
        plot.setLandArea(1.6);
        plots.add(plot);
        Intent intent = new Intent().putExtra("land_info", plots).putExtra("task_id", mCustomerId).putExtra("land_area", 4.0);
        PeopleLandActivity land = Robolectric.buildActivity(PeopleLandActivity.class, intent).setup().get();
        ((CustomEditTextView) land.findViewById(R.id.cet_land_area)).getEditText().setText("");
        int saves = TestBackend.get().requestCount("customers/customer/save");

        land.findViewById(R.id.save_button).performClick();
        assertEquals(land.getString(R.string.please_input_land_area), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(saves, TestBackend.get().requestCount("customers/customer/save"));
        assertEquals(false, land.isFinishing());
    }
}
