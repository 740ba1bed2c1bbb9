/*
 * Runs the photo screen, the camera screen, the photo viewer and the upload service together
 * against the test backend and the ObjectBox photo store. takePictures walks the camera through
 * the five kinds in KINDS order and collects the picture file names. The tests then either go
 * next, which uploads and opens the sample point form, or keep the pictures on the phone and let
 * the draw screen start ShotPhotosUploadService, whose broadcasts upload() collects. Server state
 * is read back through assertPhotosOnServer and closeViewsOnServer, and store rows through rows().
 * Each screen is built from the intent the one before recorded, and results are handed back with
 * receiveResult.
 */
package com.lorvevik.picc.survey.shot;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.parcelled;
import static com.lorvevik.picc.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.shot.camera.RowCameraActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosUploadService;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.SurveyTestSupport;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.edit.EditSurveySamplePointActivity;
import com.lorvevik.ui.widget.dialog.CustomConnerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

/**
 * The photo screen of a sample point as the draw screen opens it: one picture of each of the five
 * kinds taken with the camera screen, uploaded at once or kept on the phone (ObjectBox) and
 * uploaded later by the upload service, whose failures are reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotSurveyPhotosActivityTest {

    /**
     * Server field prefixes in the order of the camera's view_type 0 to 4; with one picture per
     * kind, names.get(kind) pairs with KINDS[kind] in assertPhotosOnServer.
     */
    private static final String[] KINDS = {"closeview", "prospect", "features", "panorama", "work"};

    @Before
    public void setUp() throws Exception {
        // the photo screen keeps photos not uploaded yet in the ObjectBox store
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
        Ui.backCamera();
    }

    @Test
    public void pictureOfEachKindIsTakenAndUploadedToTheSamplePoint() throws Exception {
        // Task 1002 and sample point 2002 are ids the backend already has.
        final ShotSurveyPhotosActivity shot = open("1002", "2002");
        List<String> names = takeOneOfEachKind(shot);
        shot.findViewById(R.id.tv_next).performClick();
        final Intent[] edit = new Intent[1];
        // The wait ends once the form has been started, after which the photos are expected on the
        // server.
        waitFor(() -> (edit[0] = started(shot, EditSurveySamplePointActivity.class)) != null);
        assertNotNull(edit[0]);
        assertEquals("2002", edit[0].getStringExtra("sample_id"));
        assertPhotosOnServer("1002", "2002", names);
    }

    @Test
    public void photoDeletedInTheViewerIsDeletedOnTheServer() throws Exception {
        final ShotSurveyPhotosActivity shot = open("1003", "2003");
        // Two close views and one of each other kind, so names holds six, and its entries 0 and 1
        // are the close views.
        List<String> names = takePictures(shot, 2);
        shot.findViewById(R.id.tv_next).performClick();
        waitFor(() -> started(shot, EditSurveySamplePointActivity.class) != null);
        assertEquals(2, closeViewsOnServer("1003", "2003").size());

        // the screen again: the photos come down from the server
        final ShotSurveyPhotosActivity again = open("1003", "2003");
        final RecyclerView groups = again.findViewById(R.id.recyclerView);
        // Reopened, the screen fetches the photos from the server; picture(groups, 0, 1) is the
        // second close view, so the wait ends when both are shown.
        waitFor(() -> picture(groups, 0, 1) != null);
        // The first close view opens in the viewer, started for a result.
        picture(groups, 0, 0).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(again).getNextStartedActivityForResult();
        RowPhotosDetailActivity detail = Robolectric.buildActivity(RowPhotosDetailActivity.class, parcelled(viewer.intent)).setup().get();
        detail.findViewById(R.id.iv_delete).performClick();
        detail.findViewById(R.id.iv_back).performClick();
        // The deletion reaches the server only after the photo screen's next step below.
        shadowOf(again).receiveResult(viewer.intent, shadowOf(detail).getResultCode(), parcelled(shadowOf(detail).getResultIntent()));

        again.findViewById(R.id.tv_next).performClick();
        waitFor(() -> started(again, EditSurveySamplePointActivity.class) != null);
        List<String> left = closeViewsOnServer("1003", "2003");
        assertEquals(1, left.size());
        // The first close view was deleted, so the one left is names.get(1), the second taken.
        assertEquals(names.get(1), left.get(0));
    }

    @Test
    public void picturesSavedOnThePhoneAreUploadedFromTheDrawScreen() throws Exception {
        final ShotSurveyPhotosActivity shot = open("1002", "2001");
        List<String> names = takeOneOfEachKind(shot);
        ((CustomTitleBar) shot.findViewById(R.id.titleBar)).getRightTextView().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomConnerDialog);
        // "是否保存在本地?" - 保存
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> started(shot, EditSurveySamplePointActivity.class) != null);
        // Five rows with status "0" are held in the store before the upload; after the service
        // runs they are expected with status "1".
        assertEquals(5, rows("2001", "0").size());

        Bundle bundle = new Bundle();
        bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYING);
        bundle.putString("intentSurveyTaskId", "1002");
        bundle.putString("intentVillageCode", "440117101001");
        // The draw screen for task 1002 counts the pending photos when it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyDrawFarmlandActivity.class).putExtras(bundle);
        SurveyDrawFarmlandActivity draw = Robolectric.buildActivity(SurveyDrawFarmlandActivity.class, intent).setup().get();
        final TextView notUploaded = draw.findViewById(R.id.tv_not_upload);
        // tv_not_upload shows the pending count; the wait is for the five saved above.
        waitFor(() -> "5".equals(notUploaded.getText().toString()));
        assertEquals("5", notUploaded.getText().toString());
        draw.findViewById(R.id.completeSurvey).performClick();
        // "此任务包含5个照片未上传,请上传" - 上传
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomConnerDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

        // upload() runs the service that the dialog's upload button started.
        Intent[] done = upload();
        // done[0] is the completion broadcast: five files in all, none failed; done[1] is the last
        // progress broadcast, at five.
        assertEquals(5, done[0].getIntExtra(ShotPhotosUploadService.MAX_NUMBER, -1));
        assertEquals(0, done[0].getIntExtra(ShotPhotosUploadService.FAIL_NUMBER, -1));
        assertEquals(5, done[1].getIntExtra(ShotPhotosUploadService.PROGRESS_NUMBER, -1));
        assertPhotosOnServer("1002", "2001", names);
        assertEquals(5, rows("2001", "1").size());
        assertEquals(0, rows("2001", "0").size());
    }

    @Test
    public void pictureOfASamplePointGoneFromTheServerIsReportedAsFailed() throws Exception {
        // the store outlives a test: no other test's pending photo is counted here
        Ui.emptyPhotoBox();
        // a sample point the server no longer has
        SurveyTestSupport.savePhotoOnThePhone("1003", "9999");
        // The failure report count before the run, so the check below counts only this test's
        // report.
        int reports = TestBackend.requestCount("images/imageWrong/create");

        try {
            // started with no list, as the system restarts it: the pending rows of the store
            RuntimeEnvironment.getApplication().startService(
                    new Intent(RuntimeEnvironment.getApplication(), ShotPhotosUploadService.class));
            // upload() takes this startService call as the next started service.
            Intent[] done = upload();
            // The only row fails because the server lacks sample point 9999, and one request to
            // images/imageWrong/create is expected to report it.
            assertEquals(1, done[0].getIntExtra(ShotPhotosUploadService.FAIL_NUMBER, -1));
            waitFor(() -> TestBackend.requestCount("images/imageWrong/create") > reports);
            assertEquals(reports + 1, TestBackend.requestCount("images/imageWrong/create"));
            // The failed row stays in the store with status "0".
            assertEquals(1, rows("9999", "0").size());
        } finally {
            // not left pending for the other tests
            Box<UploadFileEntity> box = Ui.photoBox();
            // rows() keeps only rows whose delete flag is "0", so setting it to "1" drops them
            // from every later query here.
            for (UploadFileEntity row : rows("9999", "0")) {
                row.setDelete("1");
                box.put(row);
            }
        }
    }

    /**
     * The screen opens in WAIT_SURVEY with sample_state "10" and the same policy number whatever
     * the task.
     */
    private static ShotSurveyPhotosActivity open(String taskId, String samplePointId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShotSurveyPhotosActivity.class)
                .putExtra("sample_id", samplePointId).putExtra("task_id", taskId)
                .putExtra("intentSurveyType", SurveyStateEnum.WAIT_SURVEY)
                .putExtra("policy_number", "PHU3202644011700102").putExtra("sample_state", "10");
        return Robolectric.buildActivity(ShotSurveyPhotosActivity.class, intent).setup().get();
    }

    /** One picture of each kind with the camera screen; the names of the picture files. */
    private static List<String> takeOneOfEachKind(ShotSurveyPhotosActivity shot) throws Exception {
        return takePictures(shot, 1);
    }

    /**
     * Pictures of each kind with the camera screen, that many close views and one of each other
     * kind; the names of the picture files, in order.
     */
    private static List<String> takePictures(ShotSurveyPhotosActivity shot, int closeViews) throws Exception {
        final RecyclerView groups = shot.findViewById(R.id.recyclerView);
        // The add button appears once the first group is laid out; one click opens the camera for
        // kind 0, and each return with rl_go_next has the photo screen open it for the next kind.
        waitFor(() -> addButton(groups, 0) != null);
        addButton(groups, 0).performClick();
        List<String> names = new ArrayList<>();
        for (int kind = 0; kind < 5; kind++) {
            // Each kind's camera is the photo screen's next activity started for a result; its
            // view_type must equal the loop's kind.
            ShadowActivity.IntentForResult camera = shadowOf(shot).getNextStartedActivityForResult();
            assertEquals(RowCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
            assertEquals(kind, camera.intent.getIntExtra("view_type", -1));
            final RowCameraActivity row = Robolectric.buildActivity(RowCameraActivity.class, camera.intent).setup().get();
            final TextView title = row.findViewById(R.id.tv_title);
            // Close views (kind 0) take closeViews pictures, every other kind one.
            int count = kind == 0 ? closeViews : 1;
            for (int i = 1; i <= count; i++) {
                // After the i-th picture the title is expected to end in (i+1)/9: one picture
                // gives "2/9", a second gives "3/9".
                final String shown = (i + 1) + "/9";
                // a picture file is named by the time it is taken
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                row.findViewById(R.id.iv_take_photo).performClick();
                waitFor(() -> title.getText().toString().endsWith(shown));
            }
            // "next kind": back with the picture, and the photo screen opens the camera again
            row.findViewById(kind < 4 ? R.id.rl_go_next : R.id.iv_photo_back).performClick();
            // The result holds only this kind's pictures, and each path must name an existing
            // file.
            Intent result = shadowOf(row).getResultIntent();
            List<?> pictures = (List<?>) result.getSerializableExtra("camera_new_data");
            assertEquals(count, pictures.size());
            for (Object picture : pictures) {
                String path = ((ShotPhotosDetailAdapterBean) picture).getPath();
                assertTrue(path, new File(path).isFile());
                names.add(new File(path).getName());
            }
            // RESULT_OK is given by hand, as the camera screen's own result code is not read.
            shadowOf(shot).receiveResult(camera.intent, Activity.RESULT_OK, result);
        }
        return names;
    }

    /**
     * For each kind, checks that the first file name on the server is the name taken and that the
     * first picture entry is not empty; counts are not checked.
     */
    private static void assertPhotosOnServer(String taskId, String samplePointId, List<String> names) throws Exception {
        JsonObject photos = TestBackend.get("surveys/execSamplePoint/findByTaskIdSamplePointId", "taskId", taskId,
                "samplePointId", samplePointId).getAsJsonObject();
        for (int kind = 0; kind < 5; kind++) {
            assertEquals(names.get(kind), photos.getAsJsonArray(KINDS[kind] + "FileName").get(0).getAsString());
            assertTrue(photos.getAsJsonArray(KINDS[kind]).get(0).getAsString().length() > 0);
        }
    }

    /**
     * The upload service the screen started, run as the system runs it; the last progress and the
     * completion broadcast, once it is done.
     */
    private static Intent[] upload() throws Exception {
        final Intent[] done = new Intent[2];
        // The receiver is registered before the service runs, so no broadcast is missed; the
        // completion goes to done[0], and each progress broadcast overwrites done[1], leaving the
        // last one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[ShotPhotosUploadService.PROGRESS_COMPLETE_ACTION.equals(intent.getAction()) ? 0 : 1] = intent;
            }
        }, filter());
        // Robolectric only records the service start, so the service is built from that intent and
        // started here with flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ShotPhotosUploadService.class.getName(), service.getComponent().getClassName());
        final ServiceController<ShotPhotosUploadService> controller =
                Robolectric.buildService(ShotPhotosUploadService.class, service).create().startCommand(0, 1);
        // the service stops itself after the last file
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        // Destroying after the self-stop ends the service's life cycle as the system would.
        controller.destroy();
        // Only the completion broadcast is required; done[1] stays null if no progress was sent.
        assertNotNull(done[0]);
        return done;
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(ShotPhotosUploadService.PROGRESS_COMPLETE_ACTION);
        filter.addAction(ShotPhotosUploadService.PROGRESS_CHANGE_ACTION);
        return filter;
    }

    /** The user's photo rows of that sample point, not deleted, with that upload status. */
    private static List<UploadFileEntity> rows(String samplePointId, String status) {
        // All three fields must match exactly, and status and delete are compared as the strings
        // "0" and "1".
        return Ui.photoBox().query()
                .equal(UploadFileEntity_.samplePointId, samplePointId)
                .equal(UploadFileEntity_.status, status)
                .equal(UploadFileEntity_.delete, "0")
                .build().find();
    }

    private static List<String> closeViewsOnServer(String taskId, String samplePointId) throws Exception {
        List<String> names = new ArrayList<>();
        // Only the close view file names, in the server's order.
        for (JsonElement name : TestBackend.get("surveys/execSamplePoint/findByTaskIdSamplePointId", "taskId", taskId,
                "samplePointId", samplePointId).getAsJsonObject().getAsJsonArray("closeviewFileName")) {
            names.add(name.getAsString());
        }
        return names;
    }

    /** The pictures of the photo group at that position, once shown. */
    private static RecyclerView pictures(RecyclerView groups, int group) {
        // The row may be null until the group is shown; null is passed through so waitFor callers
        // can try again.
        View row = Ui.rowAt(groups, group);
        RecyclerView pictures = row == null ? null : row.findViewById(R.id.recyclerView);
        if (pictures != null) {
            // The inner list is laid out in full so that its child views exist to be read.
            Ui.layoutAllRows(pictures);
        }
        return pictures;
    }

    /** The picture at that position in the photo group at that position, once shown. */
    private static View picture(RecyclerView groups, int group, int position) {
        RecyclerView pictures = pictures(groups, group);
        // getChildAt gives null past the last child, so a picture not yet shown yields null.
        View child = pictures == null ? null : pictures.getChildAt(position);
        return child == null ? null : child.findViewById(R.id.iv_detail);
    }

    /** The "add a picture" button of the photo group at that position. */
    private static View addButton(RecyclerView groups, int position) {
        RecyclerView pictures = pictures(groups, position);
        // The add button is the last child of the group's list, after any pictures; an empty list
        // yields null.
        return pictures == null || pictures.getChildCount() == 0 ? null
                : pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.iv_add);
    }
}
