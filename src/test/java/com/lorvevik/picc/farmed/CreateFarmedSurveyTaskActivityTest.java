/*
 * Runs the livestock survey form under Robolectric in two ways: started from the list's add
 * button, with the intent caught from the list's shadow, and started directly with a survey id and
 * the read-only flag. In the creating test the village comes from the address picker, the insured
 * person and report number are taken from the pasted message, and the photo button creates the
 * survey at the test backend before the photo screen starts. That survey is read back by the task
 * id handed to the photo screen. The read-only test only checks fields filled from a record the
 * backend already holds.
 */
package com.lorvevik.picc.farmed;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.CheckBidApi;
import com.lorvevik.picc.farmed.create.CreateFarmedSurveyTaskActivity;
import com.lorvevik.picc.farmed.list.FarmedSurveyListActivity;
import com.lorvevik.picc.farmed.photo.FarmedSurveyPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A livestock survey created from the list's "add" button (breedSurveyTask/create), filled from a
 * pasted report message, its default insurance type, and a survey shown read-only
 * (breedSurveyTask/one).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateFarmedSurveyTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        // the list and the detail look up photos still to upload in the ObjectBox store
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void surveyFromReportMessageIsCreatedAndPhotosOpen() throws Exception {
        FarmedSurveyListActivity list = Robolectric.buildActivity(FarmedSurveyListActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.rl_add_farmed_task).performClick();
        // The list starts the form for a result, so the form is built here from the intent it
        // would have received.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        final CreateFarmedSurveyTaskActivity activity = Robolectric.buildActivity(CreateFarmedSurveyTaskActivity.class, intent)
                .setup().get();

        // Tapping the village field opens the picker, answered with the village CheckBidApi builds
        // for this code, town and name.
        Ui.tap(activity.findViewById(R.id.cet_owner_village));
        Ui.answerAddressPicker(activity, CheckBidApi.village(440118103001L, "派潭镇", "派潭村"));
        // the insured person and the report number come from the pasted message
        ((EditText) activity.findViewById(R.id.et_sms_message))
                .setText("您好，被保险人冯十二，保单号PYZ2026，出险地点派潭村，报案号：RYZ2026440118000007，特此通知。");
        // Read with no wait right after setText, so the message is parsed as its text changes.
        assertEquals("冯十二", Ui.field(activity, R.id.cet_insurance_people));
        assertEquals("RYZ2026440118000007", Ui.field(activity, R.id.cet_report_number));
        // The type field opens a list, and Ui.pick chooses the entry by its shown text.
        Ui.tap(activity.findViewById(R.id.cet_insurance_type));
        Ui.pick("ILN能繁母猪保险");
        // The survey is created first and the photo screen started after, so that start is polled.
        activity.findViewById(R.id.tv_go_photo).performClick();
        final Intent[] photos = new Intent[1];
        waitFor(() -> (photos[0] = Ui.started(activity, FarmedSurveyPhotoActivity.class)) != null);

        // The form finishes itself with RESULT_OK for the list that started it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The photo screen receives the new survey's id as task_id; -1 means it was missing, and
        // the lookup below would fail.
        int id = photos[0].getIntExtra("task_id", -1);
        JsonObject survey = TestBackend.get("surveys/breedSurveyTask/one", "id", id).getAsJsonObject();
        assertEquals("冯十二", survey.get("customerName").getAsString());
        assertEquals("RYZ2026440118000007", survey.get("caseNumber").getAsString());
        assertEquals("ILN能繁母猪保险", survey.get("insuranceType").getAsString());
        // The location is the picker's full address path, while divisionCode holds the village
        // code.
        assertEquals("广东省 广州市 从化区 派潭镇 派潭村", survey.get("location").getAsString());
        assertEquals(440118103001L, survey.get("divisionCode").getAsLong());
        // The surveyor is the logged-in user; no field for it is filled in this test.
        assertEquals("张三", survey.get("surveyor").getAsString());
    }

    @Test
    public void newSurveyStartsWithTheFirstLivestockType() throws Exception {
        FarmedSurveyListActivity list = Robolectric.buildActivity(FarmedSurveyListActivity.class, new Intent()).setup().get();
        list.findViewById(R.id.rl_add_farmed_task).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        final CreateFarmedSurveyTaskActivity activity = Robolectric.buildActivity(CreateFarmedSurveyTaskActivity.class, intent)
                .setup().get();

        // the XZ table lists its crop types ("HU3") first; the first livestock one ("ILN") is chosen
        waitFor(() -> !Ui.field(activity, R.id.cet_insurance_type).isEmpty());
        // The field is filled without any tap, once the type list has loaded.
        assertEquals("ILN能繁母猪保险", Ui.field(activity, R.id.cet_insurance_type));
    }

    @Test
    public void surveyShownReadOnly() throws Exception {
        // With is_show_info set the form loads survey 501 from the backend instead of creating
        // one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateFarmedSurveyTaskActivity.class);
        intent.putExtra("is_show_info", true);
        intent.putExtra("farmed_id", 501);
        intent.putExtra("parent_position", 0);
        final CreateFarmedSurveyTaskActivity activity = Robolectric.buildActivity(CreateFarmedSurveyTaskActivity.class, intent)
                .setup().get();
        // The insured person being filled marks the record as loaded.
        waitFor(() -> !Ui.field(activity, R.id.cet_insurance_people).isEmpty());

        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", Ui.field(activity, R.id.cet_owner_village));
        assertEquals("王五", Ui.field(activity, R.id.cet_insurance_people));
        assertEquals("RYZ2026440106000001", Ui.field(activity, R.id.cet_report_number));
        assertEquals("ILN能繁母猪保险", Ui.field(activity, R.id.cet_insurance_type));
        assertEquals("张三", Ui.field(activity, R.id.cet_survey_people));
        // createdAt comes in seconds
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1796117400L * 1000)),
                Ui.field(activity, R.id.cet_survey_time));
        // The message field shows the record's content.
        assertEquals("生猪死亡2头", ((EditText) activity.findViewById(R.id.et_sms_message)).getText().toString());
    }
}
