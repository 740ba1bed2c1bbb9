/*
 * Drives the sample point photo screen under Robolectric against the test backend: each test
 * creates a task and sample point through CheckBidApi, opens the screen with the extras it reads,
 * and feeds camera results back one group at a time. open counts the point's photo requests before
 * building the screen and waits for that count to rise, so a second open of the same point is
 * detected too. shootAllAndGoOn expects the camera intents in group order 0 to 4, one per result
 * received, and returns once the sample form has been started. Each test then reads the point back
 * from the backend to check what was uploaded or deleted.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.backend.BackendServer;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.editsample.EditCheckSamplePointActivity;
import com.lorvevik.picc.checkbid.shot.ShotCheckPhotosActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The sample point's photos (ShotCheckPhotosActivity) as the task map opens it: the five groups
 * shot go up (images/image/upload, standardSamplePoint/uploadPhoto) and the form opens; a photo
 * deleted in the detail pager is deleted on the server (standardSamplePoint/deletePhoto).
 */
@RunWith(RobolectricTestRunner.class)
public class ShotCheckPhotosActivityTest {

    /** 遂城村: a village of its own. */
    private static final long VILLAGE = 440823100001L;
    /**
     * Keys of the backend's photo record, indexed by the view_type the camera returns; each group
     * other than index 0 is also checked under its key plus "FileName" for its file names.
     */
    private static final String[] GROUPS = {"closeview", "prospect", "features", "panorama", "work"};

    @Before
    public void setUp() throws Exception {
        // the photo screens keep pending photos in the ObjectBox store
        Ui.assumeObjectBox();
        // Logging in and granting permissions come before any activity is built, since every test
        // builds its screens afterwards.
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    private static ShotCheckPhotosActivity open(int taskId, int samplePointId) throws Exception {
        BackendServer backend = TestBackend.get();
        // Taken before the activity is built so the wait below needs a new request; a plain count
        // above zero would already hold on the second open in
        // photoDeletedInPagerIsDeletedOnServer.
        final int asked = backend.requestCount("standards/standardSamplePoint/findByTaskIdSamplePointId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShotCheckPhotosActivity.class);
        // The ids travel as strings, converted here with String.valueOf.
        intent.putExtra("sample_id", String.valueOf(samplePointId));
        intent.putExtra("task_id", String.valueOf(taskId));
        intent.putExtra("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
        // The fixed prefix followed by the task id, so task 7 gives the prefix plus "7".
        intent.putExtra("policy_number", "PHU32026440823" + taskId);
        intent.putExtra("sample_state", "0");
        intent.putExtra("intent_villageCode", String.valueOf(VILLAGE));
        // setup() takes the screen through create, start and resume, so its first backend request
        // is sent here.
        ShotCheckPhotosActivity activity = Robolectric.buildActivity(ShotCheckPhotosActivity.class, intent).setup().get();
        waitFor(() -> backend.requestCount("standards/standardSamplePoint/findByTaskIdSamplePointId") > asked);
        // The sleep and the idle of the main looper give the response time to be handled and the
        // rows time to be posted before the caller reads them.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the camera hands back: photos of the group (view_type), moving on to the next group. */
    private static Intent shot(int viewType, String... names) throws Exception {
        // Each name becomes one gray photo; the result carries the group's view_type, so the
        // screen puts the photos under that group.
        ArrayList<ShotPhotosDetailAdapterBean> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(Ui.shotPhoto(name, Color.GRAY));
        }
        return Ui.cameraResult(viewType, photos);
    }

    /**
     * Shoots every group through the camera screens, the first opened from the group's add button,
     * and goes on; the sample form the screen opens.
     */
    private static Intent shootAllAndGoOn(ShotCheckPhotosActivity activity, String prefix) throws Exception {
        // The outer list has one row per group, each holding a list of its own; both are laid out
        // first so getChildAt finds their rows.
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        Ui.layoutAllRows(groups);
        RecyclerView first = groups.getChildAt(0).findViewById(R.id.recyclerView);
        Ui.layoutAllRows(first);
        // The add cell is the last child of the first group's list, after any photos.
        first.getChildAt(first.getChildCount() - 1).findViewById(R.id.iv_add).performClick();
        // Each result received makes the screen start the camera for the next group, so one
        // started intent is read per pass; the assert fails if they do not come in order 0 to 4.
        for (int type = 0; type < GROUPS.length; type++) {
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(type, camera.getIntExtra("view_type", -1));
            // With prefix "a", group 0 gets "ac1.jpg" and "ac2.jpg", and group 3 gets "a3.jpg".
            String[] names = type == 0 ? new String[]{prefix + "c1.jpg", prefix + "c2.jpg"} : new String[]{prefix + type + ".jpg"};
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, shot(type, names));
        }
        // The form is started only after the upload, so the start is polled through a one-element
        // array that the lambda can assign.
        activity.findViewById(R.id.tv_next).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Ui.started(activity, EditCheckSamplePointActivity.class)) != null);
        return next[0];
    }

    /**
     * The photo record of the point; its arrays are keyed as in GROUPS.
     */
    private static JsonObject photos(int taskId, int samplePointId) throws Exception {
        return TestBackend.get("standards/standardSamplePoint/findByTaskIdSamplePointId",
                "taskId", taskId, "samplePointId", samplePointId).getAsJsonObject();
    }

    @Test
    public void shotPhotosGoUpAndFormOpens() throws Exception {
        // Each test works on a task and sample point of its own.
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644082300001");
        int samplePointId = CheckBidApi.drawSamplePoint(taskId, 110.24, 21.39);
        Intent next = shootAllAndGoOn(open(taskId, samplePointId), "a");

        assertNotNull(next);
        assertEquals(EditCheckSamplePointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(samplePointId), next.getStringExtra("sample_id"));
        JsonObject photos = photos(taskId, samplePointId);
        // The two photos shot for group 0.
        assertEquals(2, photos.getAsJsonArray("closeview").size());
        // Groups 1 to 4 each hold one file named by prefix and group index, so group 2 (features)
        // holds "a2.jpg".
        for (int type = 1; type < GROUPS.length; type++) {
            JsonArray names = photos.getAsJsonArray(GROUPS[type] + "FileName");
            assertEquals(1, names.size());
            assertEquals("a" + type + ".jpg", names.get(0).getAsString());
            assertEquals(1, photos.getAsJsonArray(GROUPS[type]).size());
        }
    }

    @Test
    public void photoDeletedInPagerIsDeletedOnServer() throws Exception {
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644082300002");
        int samplePointId = CheckBidApi.drawSamplePoint(taskId, 110.25, 21.40);
        // Prefix "b" makes the close views "bc1.jpg" and "bc2.jpg".
        shootAllAndGoOn(open(taskId, samplePointId), "b");

        // the photos come back from the server; the first close view is deleted in the pager
        final ShotCheckPhotosActivity activity = open(taskId, samplePointId);
        RecyclerView groups = activity.findViewById(R.id.recyclerView);
        // Polled because the rows come from the backend; three children are the two close view
        // photos plus the add cell.
        waitFor(() -> {
            Ui.layoutAllRows(groups);
            RecyclerView closeViews = groups.getChildAt(0).findViewById(R.id.recyclerView);
            Ui.layoutAllRows(closeViews);
            return closeViews.getChildCount() == 3;
        });
        RecyclerView closeViews = groups.getChildAt(0).findViewById(R.id.recyclerView);
        // The first child is the first close view shot, "bc1.jpg".
        closeViews.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RowPhotosDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ActivityController<RowPhotosDetailActivity> detail = Robolectric.buildActivity(RowPhotosDetailActivity.class,
                Ui.parcelled(detailIntent)).setup();
        // Delete, then back; the pager's result code and intent are handed to the photo screen as
        // the result of the start caught above.
        detail.get().findViewById(R.id.iv_delete).performClick();
        detail.get().findViewById(R.id.iv_back).performClick();
        shadowOf(activity).receiveResult(detailIntent, shadowOf(detail.get()).getResultCode(),
                Ui.parcelled(shadowOf(detail.get()).getResultIntent()));

        // Going on sends the deletion, and the wait polls the backend until closeview is down to
        // one.
        activity.findViewById(R.id.tv_next).performClick();
        waitFor(() -> photos(taskId, samplePointId).getAsJsonArray("closeview").size() == 1);
        JsonObject photos = photos(taskId, samplePointId);
        assertEquals(1, photos.getAsJsonArray("closeview").size());
        // Only the second close view is left, so the photo deleted was the first.
        assertEquals("bc2.jpg", photos.getAsJsonArray("closeviewFileName").get(0).getAsString());
        // The other groups are untouched: work still holds its one photo.
        assertEquals(1, photos.getAsJsonArray("work").size());
    }
}
