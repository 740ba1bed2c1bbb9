package com.lorvevik.picc.survey.draw;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.shot.ShotSurveyPhotosActivity;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The draw screen as the task list opens it: a plot drawn on the map becomes the task's sample
 * point and starts the task; a sample point's plot pressed long is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyDrawFarmlandActivityTest {

    @Before
    public void setUp() throws Exception {
        // the screen counts the photos not uploaded yet in the ObjectBox store
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /**
     * taskId needs at least two characters: the policy number takes taskId.substring(2), so "1001"
     * gives "PHU3202644011700101", the number the task is looked up by below.
     */
    private static SurveyDrawFarmlandActivity open(String taskId, SurveyStateEnum state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentSurveyType", state);
        bundle.putString("intentSurveyTaskId", taskId);
        bundle.putString("intentVillageCode", "440117101001");
        bundle.putString("intentLocation", "广东省 广州市 从化区 太平镇 钱岗村");
        bundle.putString("intentPolicyNumber", "PHU32026440117001" + taskId.substring(2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyDrawFarmlandActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(SurveyDrawFarmlandActivity.class, intent).setup().get();
    }

    private static MapView map(SurveyDrawFarmlandActivity activity) {
        return ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView().getMapView();
    }

    @Test
    public void drawnPlotBecomesTheTasksSamplePointAndStartsTheTask() throws Exception {
        SurveyDrawFarmlandActivity activity = open("1001", SurveyStateEnum.WAIT_SURVEY);
        MapView map = map(activity);
        // Four screen corners, (60,60) to (200,200), in order round the square; the plot must
        // close for the ring checked below to have 5 points.
        Ui.drawPlot(activity, map, 60, 60, 200, 60, 200, 200, 60, 200);
        activity.findViewById(R.id.nextStepFarmland).performClick();

        final Intent[] shot = new Intent[1];
        // getNextStartedActivity hands each started intent out only once, so the first non-null
        // one is kept in the array for the asserts after the wait.
        waitFor(() -> (shot[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(shot[0]);
        assertEquals(ShotSurveyPhotosActivity.class.getName(), shot[0].getComponent().getClassName());
        String samplePointId = shot[0].getStringExtra("sample_id");

        JsonArray plots = TestBackend.get("surveys/surveyTask/findGeoJsonByTaskId", "taskId", 1001).getAsJsonArray();
        assertEquals(1, plots.size());
        assertEquals(samplePointId, plots.get(0).getAsJsonObject().get("samplePointId").getAsString());
        // four corners and the closing one again
        assertEquals(5, plots.get(0).getAsJsonObject().getAsJsonObject("geoJson").getAsJsonObject("geometry")
                .getAsJsonArray("rings").get(0).getAsJsonArray().size());
        // Found by the policy number that open() built for task "1001".
        JsonElement task = TestBackend.get("surveys/surveyTask/findByCodeStatusPolicyNumber",
                "policyNumber", "PHU3202644011700101", "status", -1)
                .getAsJsonArray().get(0);
        assertEquals(SurveyStateEnum.getState(1), SurveyStateEnum.getState(task.getAsJsonObject().get("status").getAsInt()));
    }

    @Test
    public void samplePlotPressedLongIsDeleted() throws Exception {
        final SurveyDrawFarmlandActivity activity = open("1002", SurveyStateEnum.SURVEYING);
        MapView map = map(activity);
        // zoomed in on sample point 2005's plot
        ((SurveyDrawFarmlandView) activity.findViewById(R.id.drawFarmlandView)).getBaseMapView()
                .setExtends(new Envelope(113.4185, 23.4145, 113.4205, 23.4165, SpatialReference.create(4490)), 0);
        // the plot is on the map once its outline has come: a long press before that finds nothing;
        // pressed where the plot lies now, as the view may have moved (the layer's extent, a fix)
        waitFor(() -> {
            // Worked out again on each try, so the press follows the view.
            android.graphics.Point center = Ui.screen(map, 113.4195, 23.4155);
            longPress(map, center.x, center.y);
            return ShadowDialog.getLatestDialog() instanceof CustomDialog;
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        // Confirming the dialog is what deletes the plot; until then the backend still has it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> !plotsOf1002().toString().contains("\"samplePointId\":2005"));
        // The condition is checked again so the test fails here if the wait ran out before it
        // held.
        assertTrue(!plotsOf1002().toString().contains("\"samplePointId\":2005"));
    }

    /** The plots of task 1002's sample points at the stand-in. */
    private static JsonArray plotsOf1002() throws Exception {
        return TestBackend.get("surveys/surveyTask/findGeoJsonByTaskId", "taskId", 1002).getAsJsonArray();
    }
}
