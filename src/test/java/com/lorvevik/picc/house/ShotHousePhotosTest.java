/*
 * Tests the house photo screen end to end. A fresh task is created on the backend, and its survey
 * form is opened and left through the go-photo button. The photo screen is built from the intent
 * the form started. Photos are supplied by answering, in order, the camera activities the screen
 * starts for a result, and submitting uploads them. A second pass reopens the task, swaps the roof
 * photo through the detail screen's result, and checks on the server that only the roof entry
 * changed. mTaskId carries the created task to openPhotos.
 */
package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.create.CreateHouseSurveyActivity;
import com.lorvevik.picc.house.shot.ShotHousePhotosActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a house survey (after its form): the whole house, its roof and a wall are taken
 * and uploaded, which completes the survey; a photo taken again replaces the one on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotHousePhotosTest {

    /**
     * Set by the test before the first openPhotos call, which reads it for the form's intent.
     */
    private int mTaskId;

    /** The photo screen as the continued survey form opens it. */
    private ShotHousePhotosActivity openPhotos() throws Exception {
        Intent form = new Intent().putExtra("task_id", mTaskId).putExtra("create_info", false);
        final CreateHouseSurveyActivity activity = Robolectric.buildActivity(CreateHouseSurveyActivity.class, form).setup().get();
        // The insured name given to createTask shows up only after the form has loaded the task.
        waitFor(() -> "吴一".equals(Ui.field(activity, R.id.cet_insured_people)));
        activity.findViewById(R.id.btn_go_photo).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Ui.started(activity, ShotHousePhotosActivity.class)) != null);
        // Built from the exact intent the form started, so the photo screen gets the same task id.
        return Robolectric.buildActivity(ShotHousePhotosActivity.class, started[0]).setup().get();
    }

    /** Hands photos back to the camera the screen opened last, asking it to go on to the next kind. */
    private static void camera(ShotHousePhotosActivity activity, ShotPhotosDetailAdapterBean photo) {
        // Each call takes the next camera request still pending, so the calls must follow the
        // order in which the screen opens cameras.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<ShotPhotosDetailAdapterBean> taken = new ArrayList<>();
        taken.add(photo);
        // The view_type from the request is sent back, so the photos land in the section that
        // asked for them.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Ui.cameraResult(camera.getIntExtra("view_type", 0), taken));
    }

    /**
     * Copies a JSON array of strings into a list; a missing key fails the test with an exception
     * rather than returning an empty list.
     */
    private static List<String> serverList(JsonObject task, String key) {
        List<String> list = new ArrayList<>();
        task.getAsJsonArray(key).forEach(element -> list.add(element.getAsString()));
        return list;
    }

    @Test
    public void photosAreUploadedAndATakenAgainOneReplacesTheOld() throws Exception {
        // the screen keeps photos not yet uploaded in ObjectBox
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
        // The task is created fresh, so earlier runs cannot leave photos on it.
        mTaskId = HouseApi.createTask(HouseApi.NEW_VILLAGE, "吴一", 113.776, 23.276);

        final ShotHousePhotosActivity shot = openPhotos();
        RecyclerView sections = shot.findViewById(R.id.recyclerView);
        // Only laid-out rows exist as child views, so every section is laid out before getChildAt
        // is used.
        Ui.layoutAllRows(sections);
        RecyclerView whole = sections.getChildAt(0).findViewById(R.id.recyclerView);
        // The first add button opens the first camera; the whole, roof and wall answers that
        // follow chain one camera into the next.
        whole.getChildAt(0).findViewById(R.id.iv_add).performClick();
        camera(shot, Ui.shotPhoto("whole_1.jpg", Color.RED));
        camera(shot, Ui.shotPhoto("roof_1.jpg", Color.GREEN));
        camera(shot, Ui.shotPhoto("wall_1.jpg", Color.BLUE));
        shot.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only after the upload ends, and the server is checked after that.
        waitFor(() -> shot.isFinishing());

        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject uploaded = TestBackend.get("surveys/houseSurvey/one", "id", mTaskId).getAsJsonObject();
        // Status moves from 0 after the form to 1 once the photos are uploaded.
        assertEquals(1, uploaded.get("status").getAsInt());
        assertEquals("[roof_1.jpg]", serverList(uploaded, "roofFileName").toString());
        // The wall MD5 the task records must equal the MD5 of the bytes the image store serves for
        // the wall's id.
        assertEquals(TestBackend.md5("images/image/getBuffer", "objectId", serverList(uploaded, "wall").get(0)),
                serverList(uploaded, "wallMd5").get(0));

        // again: the uploaded photos come down; the roof photo is taken again in its detail view
        final ShotHousePhotosActivity again = openPhotos();
        final RecyclerView shown = again.findViewById(R.id.recyclerView);
        // Layout runs inside the wait because the downloaded sections arrive asynchronously; the
        // roof section, at index 1, must reach two items.
        waitFor(() -> {
            Ui.layoutAllRows(shown);
            return shown.getChildCount() == 3 && ((RecyclerView) shown.getChildAt(1).findViewById(R.id.recyclerView))
                    .getAdapter().getItemCount() == 2;
        });
        ((RecyclerView) shown.getChildAt(1).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_detail).performClick();
        Intent detail = shadowOf(again).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        // the detail screen hands back its own copy of the sections (extras cross processes as copies)
        List<ShotPhotosAdapterBean> edited = new ArrayList<>((List<ShotPhotosAdapterBean>) detail.getSerializableExtra("photo_detail_data"));
        // Item 0 of section 1, the roof, is replaced with a new photo of different name and
        // colour.
        edited.get(1).getShotSurveyPhotosDetailAdapterBeans().set(0, Ui.shotPhoto("roof_2.jpg", Color.YELLOW));
        // The edited copy is handed back under the same key, as the detail screen would return it.
        shadowOf(again).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("photo_detail_data", (Serializable) edited));
        again.findViewById(R.id.tv_submit).performClick();
        // Waits for both the finish and the server's roof list, since the replacement upload can
        // complete after the screen closes.
        waitFor(() -> again.isFinishing() && serverList(TestBackend.get("surveys/houseSurvey/one", "id", mTaskId)
                .getAsJsonObject(), "roofFileName").toString().equals("[roof_2.jpg]"));

        JsonObject replaced = TestBackend.get("surveys/houseSurvey/one", "id", mTaskId).getAsJsonObject();
        assertEquals("[roof_2.jpg]", serverList(replaced, "roofFileName").toString());
        assertEquals("[whole_1.jpg]", serverList(replaced, "wholeFileName").toString());
        assertEquals(1, replaced.get("status").getAsInt());
        // The old roof id is gone from the list, so the new photo replaced it rather than being
        // added beside it.
        assertTrue(!serverList(replaced, "roof").contains(serverList(uploaded, "roof").get(0)));
    }
}
