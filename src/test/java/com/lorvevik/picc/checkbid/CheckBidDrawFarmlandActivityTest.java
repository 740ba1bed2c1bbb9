/*
 * The tests make tasks and sample points on the backend through CheckBidApi, then open
 * CheckBidDrawFarmlandActivity with the extras the check list passes. They act on its map through
 * Ui and confirm the outcome by reading the task back with TestBackend.get. open idles the main
 * looper so posted start-up work has run before a test touches the screen. Each test uses its own
 * policy number, so the tasks it creates do not overlap.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.draw.CheckBidDrawFarmlandActivity;
import com.lorvevik.picc.checkbid.shot.ShotCheckPhotosActivity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The task map (CheckBidDrawFarmlandActivity) as the list opens a task: a plot drawn on the map
 * goes up as a sample point (standardSamplePoint/createGeoJson) and opens the photo screen; a
 * long press deletes a sample point; "complete" ends the task (standardTask/end).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBidDrawFarmlandActivityTest {

    /** A village of its own: 派潭村. */
    private static final long VILLAGE = 440118103001L;

    @Before
    public void setUp() throws Exception {
        // the screen opens the ObjectBox store (pending photos)
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /** The screen as the check list opens a task of that state. */
    private static CheckBidDrawFarmlandActivity open(int taskId, CheckDidStateEnum state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckBidDrawFarmlandActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentCheckBidType", state);
        bundle.putString("intentCheckBidTaskId", String.valueOf(taskId));
        bundle.putString("intentVillageCode", String.valueOf(VILLAGE));
        bundle.putString("intentLocation", "广东省 广州市 增城区 派潭镇 派潭村");
        // The policy number is the fixed prefix followed by the task id. For example, task 7 gives
        // PHU320264401187.
        bundle.putString("intentPolicyNumber", "PHU32026440118" + taskId);
        intent.putExtras(bundle);
        CheckBidDrawFarmlandActivity activity = Robolectric.buildActivity(CheckBidDrawFarmlandActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View map(CheckBidDrawFarmlandActivity activity) {
        // The touchable map is nested in the draw view's base map view. Touches and
        // screen-to-location conversions go to this view.
        return ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView().getMapView();
    }

    @Test
    public void drawnPlotGoesUpAsSamplePointAndOpensPhotos() throws Exception {
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644011800001");
        final CheckBidDrawFarmlandActivity activity = open(taskId, CheckDidStateEnum.UN_CHECK_BID);
        View map = map(activity);
        assertTrue("map laid out", map.getWidth() > 0);

        // Three corners, (100,100), (200,100) and (150,200), make a triangle.
        Ui.drawPlot(activity, map, 100, 100, 200, 100, 150, 200);
        activity.findViewById(R.id.nextStepFarmland).performClick();
        final Intent[] shot = new Intent[1];
        // Ui.started drains the started-activity queue until it finds the photo screen, which
        // appears only after the upload answers.
        waitFor(() -> (shot[0] = Ui.started(activity, ShotCheckPhotosActivity.class)) != null);

        assertNotNull(shot[0]);
        assertEquals(ShotCheckPhotosActivity.class.getName(), shot[0].getComponent().getClassName());
        JsonArray plots = TestBackend.get("standards/standardTask/findGeoJsonByTaskId", "taskId", taskId).getAsJsonArray();
        assertEquals(1, plots.size());
        JsonObject plot = plots.get(0).getAsJsonObject();
        // The photo screen must be opened for the very sample point the backend stored.
        assertEquals(shot[0].getStringExtra("sample_id"), plot.get("samplePointId").getAsString());
        assertEquals(String.valueOf(taskId), shot[0].getStringExtra("task_id"));
        // The ring holds the three corners plus the point that closes it, which makes four points.
        assertEquals(4, plot.getAsJsonObject("geoJson").getAsJsonObject("geometry").getAsJsonArray("rings")
                .get(0).getAsJsonArray().size());
        // the task is under way from its first sample point on
        assertEquals(1, TestBackend.get("standards/standardTask/findByTaskId", "taskId", taskId).getAsJsonObject()
                .get("status").getAsInt());
    }

    @Test
    public void longPressDeletesSamplePoint() throws Exception {
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644011800002");
        final CheckBidDrawFarmlandActivity activity = open(taskId, CheckDidStateEnum.UN_CHECK_BID);
        // the sample point drawn under the map's centre
        View map = map(activity);
        // The map centre is converted to map coordinates so the sample point can be placed where
        // the screen is looking.
        Point centre = ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView()
                .getMapView().screenToLocation(new android.graphics.Point(map.getWidth() / 2, map.getHeight() / 2));
        // The square's side is 0.001, so starting 0.0005 below and left of the centre places the
        // centre in its middle. For example, a centre x of 113.7 gives a square from 113.6995 to
        // 113.7005.
        final int samplePointId = CheckBidApi.drawSamplePoint(taskId, centre.getX() - 0.0005, centre.getY() - 0.0005);
        activity.finish();

        // A fresh screen in the ongoing state loads the sample point drawn through the backend.
        // The first screen is finished beforehand.
        final CheckBidDrawFarmlandActivity ongoing = open(taskId, CheckDidStateEnum.CHECK_BID_ING);
        final TextView state = ongoing.findViewById(R.id.drawStateTextView);
        waitFor(() -> state.getText().toString().contains("1"));
        assertEquals("已采集样点: 1个", state.getText().toString());
        // the plot is drawn once its outline has come: a long press before that finds nothing;
        // pressed where the plot lies now, as the view may have moved (the layer's extent, a fix)
        final MapView ongoingMap = (MapView) map(ongoing);
        // Each try finds the plot's screen position again and presses there. The loop stops once a
        // dialog with a confirm button is showing.
        waitFor(() -> {
            android.graphics.Point at = Ui.screen(ongoingMap, centre.getX(), centre.getY());
            Ui.longPress(ongoingMap, at.x, at.y);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("asks before deleting", dialog.findViewById(R.id.tvConfirm));
        // Confirming is what deletes the sample point. The counter and the backend are then both
        // expected to show zero.
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> state.getText().toString().contains("0"));

        assertEquals("已采集样点: 0个", state.getText().toString());
        assertEquals(0, TestBackend.get("standards/standardTask/findGeoJsonByTaskId", "taskId", taskId).getAsJsonArray().size());
    }

    @Test
    public void completeEndsTaskWhenEverySampleIsFilledIn() throws Exception {
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644011800003");
        // These coordinates are fixed, since this test never touches the map.
        int samplePointId = CheckBidApi.drawSamplePoint(taskId, 113.77, 23.27);
        final CheckBidDrawFarmlandActivity activity = open(taskId, CheckDidStateEnum.CHECK_BID_ING);
        final TextView state = activity.findViewById(R.id.drawStateTextView);
        waitFor(() -> state.getText().toString().contains("1"));

        // a sample point not filled in yet keeps the task open
        activity.findViewById(R.id.completeSurvey).performClick();
        // The refusal arrives as a toast, and the backend status is still 1.
        assertEquals(activity.getString(R.string.sample_not_complete_cant_check), ShadowToast.getTextOfLatestToast());
        assertEquals(1, status(taskId));

        // The sample point is filled in on the backend with status 3.
        TestBackend.post("standards/standardSamplePoint/create", TestBackend.json("taskId", String.valueOf(taskId),
                "samplePointId", String.valueOf(samplePointId), "customerName", "周九", "status", 3));
        // A new screen is opened so it reloads the now filled-in sample point. The earlier screen
        // still holds the old state.
        final CheckBidDrawFarmlandActivity again = open(taskId, CheckDidStateEnum.CHECK_BID_ING);
        final TextView againState = again.findViewById(R.id.drawStateTextView);
        waitFor(() -> againState.getText().toString().contains("1"));
        again.findViewById(R.id.completeSurvey).performClick();
        // The screen finishes only after the end call has answered, so the test waits for it.
        waitFor(again::isFinishing);

        assertTrue(again.isFinishing());
        // 验标异常: the sample was found abnormal
        assertEquals(3, status(taskId));
    }

    /**
     * Reads the task's current status from the backend, not from the screen.
     */
    private static int status(int taskId) throws Exception {
        return TestBackend.get("standards/standardTask/findByTaskId", "taskId", taskId).getAsJsonObject().get("status").getAsInt();
    }
}
