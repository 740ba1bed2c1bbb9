/*
 * Tests the survey loss form against the test backend. setUp creates a task, one sample point
 * measured at 0.8 and that point's saved loss record, so each test opens the form on its own data.
 * openPrefilled then starts the form in type 1 for that task and waits for the prefill to arrive.
 * One test completes and reports the form, then checks the task's loss figures and status on the
 * backend. The other enters an invalid ratio and expects a refusal.
 */
package com.lorvevik.picc.survey.createinfo;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.survey.SurveyTestSupport;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The loss form the draw screen opens once every sample point is done ("完成查勘"): prefilled from
 * the sample points, filled in and reported, which ends the task.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSurveyInfoActivityTest {

    /**
     * Id of the task setUp creates; each test gets a new one.
     */
    private int mTaskId;

    /** A task of its own with one finished sample point: 0.6 mu lost (light) of 0.8 measured. */
    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mTaskId = SurveyTestSupport.newTask("RHU320264401179999");
        int point = SurveyTestSupport.newSamplePoint(mTaskId, "0.8");
        JsonObject form = new JsonObject();
        form.addProperty("taskId", mTaskId);
        form.addProperty("samplePointId", point);
        // lossArea 0.6 with lossDegree 0 is what later shows in the form as the slight loss.
        form.addProperty("lossArea", 0.6);
        form.addProperty("lossDegree", 0);
        form.addProperty("growthPeriod", 2);
        form.addProperty("measuringArea", 0.8);
        TestBackend.post("surveys/execSamplePoint/save", form);
    }

    /**
     * The slight-loss field fills asynchronously from the backend, so a non-empty value marks the
     * prefill as done.
     */
    private CreateSurveyInfoActivity openPrefilled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSurveyInfoActivity.class)
                .putExtra("taskId", mTaskId).putExtra("type", 1);
        final CreateSurveyInfoActivity activity = Robolectric.buildActivity(CreateSurveyInfoActivity.class, intent).setup().get();
        final CustomEditTextView slight = activity.findViewById(R.id.cet_slight_loss);
        waitFor(() -> slight.getEditString().length() > 0);
        return activity;
    }

    @Test
    public void lossFormPrefilledFromTheSamplePointsIsReportedAndEndsTheTask() throws Exception {
        final CreateSurveyInfoActivity activity = openPrefilled();
        final CustomEditTextView slight = activity.findViewById(R.id.cet_slight_loss);
        // With a single point, the slight loss and the total loss area both equal that point's
        // 0.6, and the point list has one row.
        assertEquals("0.6", slight.getEditString());
        assertEquals("0.6", ((CustomEditTextView) activity.findViewById(R.id.cet_loss_area)).getEditString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        ((CustomEditTextView) activity.findViewById(R.id.cet_loss_ratio)).setEditText("75");
        ((CustomEditTextView) activity.findViewById(R.id.cet_lost_accounts)).setEditText("1");
        ((CustomEditTextView) activity.findViewById(R.id.cet_lost_amount)).setEditText("450");
        activity.findViewById(R.id.tv_report).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        JsonObject loss = TestBackend.get("surveys/surveyTask/findByTaskId", "taskId", mTaskId).getAsJsonObject();
        // The value can come back in decimal form; stripping .0 makes 75.0 compare as 75.
        assertEquals("75", loss.get("lossProportion").getAsString().replace(".0", ""));
        assertEquals("450", loss.get("lossMoney").getAsString().replace(".0", ""));
        // Reporting moves the task to status 2, so a query by its case number in that status
        // returns it.
        JsonObject task = TestBackend.get("surveys/surveyTask/findByCodeStatusPolicyNumber",
                "policyNumber", "RHU320264401179999", "status", 2)
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(mTaskId, task.get("id").getAsInt());
    }

    /** A ratio that is no number (a "." typed alone) is refused with the ratio message. */
    @Test
    public void ratioThatIsNoNumberIsRefused() throws Exception {
        CreateSurveyInfoActivity activity = openPrefilled();
        ((CustomEditTextView) activity.findViewById(R.id.cet_loss_ratio)).setEditText(".");
        activity.findViewById(R.id.tv_report).performClick();

        // Checked right after the click, with no wait: the refusal comes as a toast and the form
        // stays open.
        assertEquals(activity.getString(R.string.please_input_right_ratio), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
