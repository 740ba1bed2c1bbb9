/*
 * Checks the sample point form against the test backend. setUp creates a new task and sample point
 * before each test, open() starts the form for them, and pickGrowthPeriodAndLossLevel answers the
 * two selection dialogs the form pops up after opening. One test completes the form and reads the
 * saved record and the plot's execStatus back from the backend. The other saves the form for later
 * and opens it again to see the picks and the name come back.
 */
package com.lorvevik.picc.survey.edit;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.survey.SurveyTestSupport;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sample point form the photo screen opens ("下一步"): growth period and loss level picked,
 * the loss area taken from the drawn plot; saved for later or completed.
 */
@RunWith(RobolectricTestRunner.class)
public class EditSurveySamplePointActivityTest {

    /**
     * Ids the backend returns for the task and sample point made in setUp; they are set again
     * before each test.
     */
    private int mTaskId;
    private int mPointId;

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        // Login comes first, so the task and sample point are created while logged in; the loss
        // area is later expected as "0.80", the two-decimal form of the "0.8" passed here.
        mTaskId = SurveyTestSupport.newTask("RHU320264401178888");
        mPointId = SurveyTestSupport.newSamplePoint(mTaskId, "0.8");
    }

    private EditSurveySamplePointActivity open() {
        // Intent extras carry the ids as strings, so String.valueOf turns the backend's int ids
        // into the form the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSurveySamplePointActivity.class)
                .putExtra("task_id", String.valueOf(mTaskId)).putExtra("sample_id", String.valueOf(mPointId))
                .putExtra("sample_state", "10");
        return Robolectric.buildActivity(EditSurveySamplePointActivity.class, intent).setup().get();
    }

    /** Growth period "拔节期" (2nd of rice's) and loss level "重度" (3rd), from the dialogs that pop up in turn. */
    private static void pickGrowthPeriodAndLossLevel() throws Exception {
        // The growth period dialog comes up by itself after open; waitFor polls until it is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog);
        final CustomSelectTypeDialog growth = (CustomSelectTypeDialog) ShadowDialog.getLatestDialog();
        // Row index 1 is the second entry, 拔节期, which the saved growthPeriod is later expected to
        // equal.
        clickRow(growth.findViewById(R.id.recyclerView), 1);
        // The loss level dialog follows the growth one; waiting for a dialog other than growth
        // keeps the next click from landing on the first dialog's list.
        waitFor(() -> ShadowDialog.getLatestDialog() != growth);
        // Index 2 is the third level, 重度; the saved lossDegree is expected to be 2, the same
        // index.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 2);
    }

    @Test
    public void completedFormIsSavedAndTheSamplePointDone() throws Exception {
        final EditSurveySamplePointActivity activity = open();
        pickGrowthPeriodAndLossLevel();
        CustomEditTextView lost = activity.findViewById(R.id.lostArea);
        // the measured area of the drawn plot
        assertEquals("0.80", lost.getEditString());
        // Overwrites the prefilled area, so the saved lossArea of 0.5 shows that the typed value
        // is what gets saved.
        lost.setEditText("0.5");
        ((CustomEditTextView) activity.findViewById(R.id.cet_customer_name)).setEditText("陈二");
        activity.findViewById(R.id.nextStepTextView).performClick();
        // The screen finishes after completing, so the backend is read only once it has closed.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        JsonObject form = TestBackend.get("surveys/execSamplePoint/findByTaskIdSamplePointId", "taskId", mTaskId,
                "samplePointId", mPointId).getAsJsonObject();
        assertEquals("拔节期", form.get("growthPeriod").getAsString());
        assertEquals(2, form.get("lossDegree").getAsInt());
        assertEquals(0.5, form.get("lossArea").getAsDouble(), 1e-9);
        assertEquals("陈二", form.get("customerName").getAsString());
        // The new task has only the sample point made in setUp, so entry 0 is its plot.
        JsonObject plot = TestBackend.get("surveys/surveyTask/findGeoJsonByTaskId", "taskId", mTaskId).getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals(20, plot.get("execStatus").getAsInt());
    }

    @Test
    public void formSavedForLaterIsShownAgain() throws Exception {
        EditSurveySamplePointActivity activity = open();
        pickGrowthPeriodAndLossLevel();
        ((CustomEditTextView) activity.findViewById(R.id.cet_customer_name)).setEditText("陈三");
        // tv_right saves without completing; the save_success toast is what the test waits on to
        // know the save has returned.
        activity.findViewById(R.id.tv_right).performClick();
        final String saved = activity.getString(R.string.save_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());

        // A second form for the same ids; the test waits until the name field is filled before
        // comparing any field.
        EditSurveySamplePointActivity again = open();
        final CustomEditTextView name = again.findViewById(R.id.cet_customer_name);
        waitFor(() -> name.getEditString().length() > 0);
        assertEquals("陈三", name.getEditString());
        // The loss level comes back as its label, so the index picked earlier shows as 重度 again.
        assertEquals("重度", ((CustomEditTextView) again.findViewById(R.id.editLostLevel)).getEditString());
        assertEquals("拔节期", ((CustomEditTextView) again.findViewById(R.id.editGrowthPeriod)).getEditString());
    }
}
