/*
 * Opens DrawInsuranceActivity on a village AddressBean, picks a crop in the CustomSelectCropDialog
 * it shows, then works the map. Tapping out three points and completing the drawing saves one
 * insured plot with that crop. Long-pressing a plot created through TestBackend, then confirming,
 * deletes it. Results are checked on screen (filter text, area label, map labels through
 * MapTestSupport, result code) and through TestBackend's findByCode list of the village's plots.
 * Only login runs before each test, and the two tests use different villages.
 */
package com.lorvevik.picc.marked;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;
import com.lorvevik.ui.widget.dialog.CustomSelectCropDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drawing insured plots on a village (opened from the marked-farmland map with its "address")
 * against the backend stand-in (seed.json "marked": the crops of bid policies).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawInsuranceTest {

    @Before
    public void login() throws Exception {
        TestBackend.login();
    }

    /** Opens the screen on the village and picks the crop from the dialog it shows. */
    private static DrawInsuranceActivity open(AddressBean village, int crop) throws Exception {
        DrawInsuranceActivity activity = Robolectric.buildActivity(DrawInsuranceActivity.class,
                new Intent().putExtra("address", village)).setup().get();
        // Advances the main looper's clock by 600 ms so that main-thread work delayed after setup
        // runs before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // getChildCount counts laid-out rows, so waiting for all 3 guarantees that
        // getChildAt(crop) returns a row for any index from 0 to 2.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectCropDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() == 3);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(crop).performClick();
        return activity;
    }

    private static MapView map(DrawInsuranceActivity activity) {
        // The map is reached through the drawing view's base map; both map() and shows() use it
        // for taps and labels.
        return ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView().getMapView();
    }

    /** Whether the map shows a label with that text (the insured plots' areas). */
    private static boolean shows(DrawInsuranceActivity activity, String label) {
        // The label must match exactly, e.g. "3.2" for the seeded plot's area.
        return MapTestSupport.labels(map(activity)).contains(label);
    }

    /** The insured plots of a village at the stand-in. */
    private static JsonArray plots(String divisionCode) throws Exception {
        // The code is passed as a string query parameter, e.g. "440118103001", and the result is
        // that village's plots as a JSON array.
        return TestBackend.get("standards/standardInsure/findByCode", "divisionCode", divisionCode).getAsJsonArray();
    }

    @Test
    public void drawnPlotIsInsuredWithTheChosenCrop() throws Exception {
        // Index 1 in the crop list is expected to be 甘蔗, which the filter text then shows; the
        // last four numbers give the village's extent, and the taps below fall inside it.
        DrawInsuranceActivity activity = open(Ui.division("派潭村", "广东省广州市增城区派潭镇派潭村", 4, 440118103001L,
                113.75, 23.25, 113.8, 23.3), 1);
        assertEquals("甘蔗", Ui.text(activity, R.id.tv_filter));

        // The three taps make a right triangle at (113.77, 23.27), (113.772, 23.27) and (113.772,
        // 23.272), 0.002° on each leg; completeDraw then reveals the completeButtonLayout.
        activity.findViewById(R.id.startDrawFarmlandImageView).performClick();
        Ui.tapAt(map(activity), 113.77, 23.27);
        Ui.tapAt(map(activity), 113.772, 23.27);
        Ui.tapAt(map(activity), 113.772, 23.272);
        activity.findViewById(R.id.completeDraw).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.completeButtonLayout).getVisibility());
        // The area text is kept so it can be compared with the measuringArea that was saved.
        String area = Ui.text(activity, R.id.drawStateTextView);

        activity.findViewById(R.id.completeSurvey).performClick();
        // Saving is asynchronous and finishes the activity with RESULT_OK only after the plot has
        // been posted.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonArray plots = plots("440118103001");
        // Exactly one plot, so this village must have no insured plots before the test.
        assertEquals(1, plots.size());
        JsonObject plot = plots.get(0).getAsJsonObject();
        assertEquals("甘蔗", plot.get("crop").getAsString());
        // The screen shows the saved measuringArea inside "地块面积：…亩", so the two numbers must be
        // formatted alike.
        assertEquals(area, "地块面积：" + plot.get("measuringArea").getAsString() + "亩");
        // Four points: the three taps plus the first one repeated to close the ring, as in the
        // ring the second test posts.
        assertEquals(4, plot.getAsJsonObject("geoJson").getAsJsonObject("geometry")
                .getAsJsonArray("rings").get(0).getAsJsonArray().size());
    }

    @Test
    public void longPressOnAnInsuredPlotDeletesIt() throws Exception {
        // an insured 水稻 plot in 鳌头村, drawn earlier
        JsonArray geoJson = new JsonArray();
        // geoJson is a JSON array of geometry strings and is sent serialized as one string. This
        // ring is a closed triangle: (113.32,23.62), (113.324,23.62), (113.324,23.624), back to
        // the start.
        geoJson.add("{\"rings\":[[[113.32,23.62],[113.324,23.62],[113.324,23.624],[113.32,23.62]]],\"spatialReference\":{\"wkid\":4490}}");
        JsonObject body = new JsonObject();
        body.addProperty("divisionCode", "440117102001");
        // This area becomes the map label "3.2" that the test waits for before pressing and again
        // after deleting.
        body.addProperty("measuringAreas", "3.2");
        body.addProperty("isTrack", 0);
        body.addProperty("crop", "水稻");
        body.addProperty("geoJson", geoJson.toString());
        assertNotNull(TestBackend.post("standards/standardInsure/createGeoJson", body));

        DrawInsuranceActivity activity = open(Ui.division("鳌头村", "广东省广州市从化区鳌头镇鳌头村", 4, 440117102001L,
                113.3, 23.6, 113.35, 23.65), 0);
        // Plots load asynchronously, so the long press waits until the plot's label is on the map.
        waitFor(() -> shows(activity, "3.2"));
        // (113.3228, 23.6215) lies inside the triangle: 0.0015 above its base and below the
        // hypotenuse, where y−23.62 equals x−113.32 = 0.0028.
        android.graphics.Point plot = Ui.screen(map(activity), 113.3228, 23.6215);
        Ui.longPress(map(activity), plot.x, plot.y);
        // The long press opens a confirm dialog, and the deletion is sent only on tvConfirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The backend is polled first, then the map, because the label is removed only after the
        // deletion answers.
        waitFor(() -> plots("440117102001").size() == 0);
        assertEquals(0, plots("440117102001").size());
        waitFor(() -> !shows(activity, "3.2"));
        assertFalse(shows(activity, "3.2"));
        // Deleting a plot also sets RESULT_OK, so the opening map can tell that something changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
