/*
 * Runs the sample-point form end to end against the test backend. Each test seeds its own task and
 * a drawn sample point in VILLAGE through CheckBidApi, opens the form with the string extras the
 * photo screen passes, and waits for the plot's area to load. The hand-in test feeds the form the
 * results of the farmer list and the signature screen by hand with receiveResult. It then checks
 * the stored point and the task map's execStatus. The other test shows that a missing name blocks
 * hand-in while save still stores a draft.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.editsample.EditCheckSamplePointActivity;
import com.lorvevik.picc.checkbid.farm.FarmerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The sample form (EditCheckSamplePointActivity) as the photo screen opens it: filled in from
 * the plot and an insured farmer of the village, signed, and handed in
 * (standardSamplePoint/create, the signature through images/image/upload).
 */
@RunWith(RobolectricTestRunner.class)
public class EditCheckSamplePointActivityTest {

    /** 井岗村: one insured farmer (吴十). */
    private static final long VILLAGE = 440117101002L;

    @Before
    public void setUp() throws Exception {
        // Each test logs in and grants permissions before the form is built.
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /**
     * Every extra is passed as a string, the ids through String.valueOf, and sample_state is
     * always "0".
     */
    private static EditCheckSamplePointActivity open(int taskId, int samplePointId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCheckSamplePointActivity.class);
        intent.putExtra("task_id", String.valueOf(taskId));
        intent.putExtra("sample_id", String.valueOf(samplePointId));
        intent.putExtra("sample_state", "0");
        intent.putExtra("intent_villageCode", String.valueOf(VILLAGE));
        return Robolectric.buildActivity(EditCheckSamplePointActivity.class, intent).setup().get();
    }

    /** What the signature screen hands back: the path of the signature saved as a PNG. */
    private static Intent signature() throws Exception {
        // The bitmap is filled black so the saved PNG holds a non-blank image for the signature
        // pad to show.
        Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "signature.png");
        // The file in the cache directory is overwritten on every call, and try-with-resources
        // closes the stream before the path is handed back.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent();
        // The form reads the signature's path from the file_path extra.
        result.putExtra("file_path", file.getAbsolutePath());
        return result;
    }

    @Test
    public void formFilledFromFarmerSignedAndHandedIn() throws Exception {
        // Seeds a task and draws a sample point at 113.47, 23.42; the returned ids go into the
        // form's intent.
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644011710201");
        int samplePointId = CheckBidApi.drawSamplePoint(taskId, 113.47, 23.42);
        final EditCheckSamplePointActivity activity = open(taskId, samplePointId);
        final View farmer = activity.findViewById(R.id.ll_farmer);
        // The wait covers both the farmer row becoming visible and the area being filled, so the
        // assertions below see a fully loaded form.
        waitFor(() -> farmer.getVisibility() == View.VISIBLE
                && !Ui.field(activity, R.id.cet_planting_area).isEmpty());
        // from the plot and the village
        assertEquals("1.50", Ui.field(activity, R.id.cet_planting_area));
        assertEquals("广东省 广州市 从化区 太平镇 井岗村", Ui.field(activity, R.id.cet_relationship_address));
        assertEquals("身份证", Ui.field(activity, R.id.cet_document_type));

        // the farmer picked from the village's insured farmers
        farmer.performClick();
        // The farmer row starts FarmerListActivity for a result, and the list is built from that
        // same intent so it receives the village code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FarmerListActivity.class.getName(), pick.getComponent().getClassName());
        final FarmerListActivity farmers = Robolectric.buildActivity(FarmerListActivity.class, pick).setup().get();
        final RecyclerView list = farmers.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        Ui.layoutAllRows(list);
        list.getChildAt(0).performClick();
        assertTrue(farmers.isFinishing());
        // The list's own result code and intent are delivered back to the form with receiveResult,
        // which fills the name and document number.
        shadowOf(activity).receiveResult(pick, shadowOf(farmers).getResultCode(), shadowOf(farmers).getResultIntent());
        assertEquals("吴十", Ui.field(activity, R.id.cet_relationship_name));
        assertEquals("440117198505050055", Ui.field(activity, R.id.cet_document_number));

        // The growth period and crop are chosen by their shown text; the backend stores them as
        // the ids asserted further down.
        Ui.tap(activity.findViewById(R.id.cet_growth_period));
        Ui.pick("分蘖期");
        Ui.tap(activity.findViewById(R.id.cet_crop_string));
        Ui.pick("水稻");

        activity.findViewById(R.id.ll_go_signature).performClick();
        Intent sign = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The signature screen is skipped: its result is delivered directly as RESULT_OK with the
        // PNG path from signature().
        shadowOf(activity).receiveResult(sign, Activity.RESULT_OK, signature());
        final SignaturePad pad = activity.findViewById(R.id.iv_signature);
        // The pad is filled asynchronously from the file, so the test waits until it is no longer
        // empty.
        waitFor(() -> !pad.isEmpty());

        // Hand-in uploads the signature and stores the point, and the form finishes on success.
        activity.findViewById(R.id.nextStepTextView).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        JsonObject point = TestBackend.get("standards/standardSamplePoint/findByTaskIdSamplePointId",
                "taskId", taskId, "samplePointId", samplePointId).getAsJsonObject();
        assertEquals("吴十", point.get("customerName").getAsString());
        assertEquals("0", point.get("identificationType").getAsString());
        assertEquals("2", point.get("status").getAsString());
        assertEquals("1", point.get("growthPeriodId").getAsString());
        assertEquals("11", point.get("cropId").getAsString());
        // A non-empty customerSignature shows that the uploaded signature's reference was stored
        // with the point.
        assertFalse(point.get("customerSignature").getAsString().isEmpty());
        // the plot's centre: 23.42x north, 113.47x east
        assertEquals(23.4205, Double.parseDouble(point.get("latitude").getAsString()), 0.001);
        assertEquals(113.4705, Double.parseDouble(point.get("longitude").getAsString()), 0.001);
        // handed in: the task map counts it as done
        assertEquals(1, TestBackend.get("standards/standardTask/findGeoJsonByTaskId", "taskId", taskId)
                .getAsJsonArray().get(0).getAsJsonObject().get("execStatus").getAsInt());
    }

    @Test
    public void missingNameStopsHandInButDraftSaves() throws Exception {
        int taskId = CheckBidApi.createTask(VILLAGE, "PHU3202644011710202");
        int samplePointId = CheckBidApi.drawSamplePoint(taskId, 113.48, 23.43);
        final EditCheckSamplePointActivity activity = open(taskId, samplePointId);
        // Only the area is awaited here, with no farmer picked, so hand-in runs with an empty
        // name.
        waitFor(() -> !Ui.field(activity, R.id.cet_planting_area).isEmpty());
        activity.findViewById(R.id.nextStepTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入关系人姓名", ShadowToast.getTextOfLatestToast());
        // A failed hand-in keeps the form open.
        assertFalse(activity.isFinishing());

        // "save" keeps the form as a draft: stored, but the sample point is not handed in
        Ui.type(activity, R.id.cet_relationship_name, "卫十四");
        // tv_right is the save action, which stores the form without handing it in.
        activity.findViewById(R.id.tv_right).performClick();
        final String saved = activity.getString(R.string.save_success);
        // The save is asynchronous, so the test waits for its success toast.
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("卫十四", TestBackend.get("standards/standardSamplePoint/findByTaskIdSamplePointId", "taskId", taskId,
                "samplePointId", samplePointId).getAsJsonObject().get("customerName").getAsString());
        // execStatus stays 0 after a save, while a hand-in makes it 1, as the previous test shows.
        assertEquals(0, TestBackend.get("standards/standardTask/findGeoJsonByTaskId", "taskId", taskId)
                .getAsJsonArray().get(0).getAsJsonObject().get("execStatus").getAsInt());
    }
}
