package com.lorvevik.picc.marked;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;
import com.lorvevik.ui.widget.dialog.CustomSelectCropDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    private static AddressBean village(String name, String fullName, long code, double xMin, double yMin, double xMax, double yMax) {
        AddressBean bean = new AddressBean();
        bean.setShowName(name);
        bean.setFullName(fullName);
        bean.setLevel(4);
        bean.setCode(code);
        bean.setExtentXMin(xMin);
        bean.setExtentYMin(yMin);
        bean.setExtentXMax(xMax);
        bean.setExtentYMax(yMax);
        return bean;
    }

    /** Opens the screen on the village and picks the crop from the dialog it shows. */
    private static DrawInsuranceActivity open(AddressBean village, int crop) throws Exception {
        DrawInsuranceActivity activity = Robolectric.buildActivity(DrawInsuranceActivity.class,
                new Intent().putExtra("address", village)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectCropDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() == 3);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(crop).performClick();
        return activity;
    }

    private static MapView map(DrawInsuranceActivity activity) {
        return ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView().getMapView();
    }

    private static void touch(DrawInsuranceActivity activity, double x, double y, long pressMs) {
        android.graphics.Point screen = map(activity).locationToScreen(new Point(x, y, SpatialReference.create(4490)));
        long now = SystemClock.uptimeMillis();
        map(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressMs));
        map(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + pressMs, MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Whether the map shows a label with that text (the insured plots' areas). */
    private static boolean shows(DrawInsuranceActivity activity, String label) {
        for (GraphicsOverlay overlay : map(activity).getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (graphic.getSymbol() instanceof TextSymbol && label.equals(((TextSymbol) graphic.getSymbol()).getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The insured plots of a village at the stand-in. */
    private static JsonArray plots(String divisionCode) throws Exception {
        HttpURLConnection connection = connect("standards/standardInsure/findByCode?divisionCode=" + divisionCode);
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").getAsJsonArray("data");
        }
    }

    private static HttpURLConnection connect(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("picc.baseUrl") + "appapi/v2/" + path)
                .openConnection();
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        return connection;
    }

    @Test
    public void drawnPlotIsInsuredWithTheChosenCrop() throws Exception {
        DrawInsuranceActivity activity = open(village("派潭村", "广东省广州市增城区派潭镇派潭村", 440118103001L,
                113.75, 23.25, 113.8, 23.3), 1);
        assertEquals("甘蔗", ((TextView) activity.findViewById(R.id.tv_filter)).getText().toString());

        activity.findViewById(R.id.startDrawFarmlandImageView).performClick();
        touch(activity, 113.77, 23.27, 50);
        touch(activity, 113.772, 23.27, 50);
        touch(activity, 113.772, 23.272, 50);
        activity.findViewById(R.id.completeDraw).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.completeButtonLayout).getVisibility());
        String area = ((TextView) activity.findViewById(R.id.drawStateTextView)).getText().toString();

        activity.findViewById(R.id.completeSurvey).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonArray plots = plots("440118103001");
        assertEquals(1, plots.size());
        JsonObject plot = plots.get(0).getAsJsonObject();
        assertEquals("甘蔗", plot.get("crop").getAsString());
        assertEquals(area, "地块面积：" + plot.get("measuringArea").getAsString() + "亩");
        assertEquals(4, plot.getAsJsonObject("geoJson").getAsJsonObject("geometry")
                .getAsJsonArray("rings").get(0).getAsJsonArray().size());
    }

    @Test
    public void longPressOnAnInsuredPlotDeletesIt() throws Exception {
        // an insured 水稻 plot in 鳌头村, drawn earlier
        HttpURLConnection create = connect("standards/standardInsure/createGeoJson");
        create.setDoOutput(true);
        create.setRequestProperty("Content-Type", "application/json");
        JsonArray geoJson = new JsonArray();
        geoJson.add("{\"rings\":[[[113.32,23.62],[113.324,23.62],[113.324,23.624],[113.32,23.62]]],\"spatialReference\":{\"wkid\":4490}}");
        JsonObject body = new JsonObject();
        body.addProperty("divisionCode", "440117102001");
        body.addProperty("measuringAreas", "3.2");
        body.addProperty("isTrack", 0);
        body.addProperty("crop", "水稻");
        body.addProperty("geoJson", geoJson.toString());
        try (OutputStream out = create.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, create.getResponseCode());

        DrawInsuranceActivity activity = open(village("鳌头村", "广东省广州市从化区鳌头镇鳌头村", 440117102001L,
                113.3, 23.6, 113.35, 23.65), 0);
        waitFor(() -> shows(activity, "3.2"));
        touch(activity, 113.3228, 23.6215, 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> plots("440117102001").size() == 0);
        assertEquals(0, plots("440117102001").size());
        waitFor(() -> !shows(activity, "3.2"));
        assertFalse(shows(activity, "3.2"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
