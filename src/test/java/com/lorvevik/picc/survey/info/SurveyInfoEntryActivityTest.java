/*
 * Opens the info screen straight from an intent for task 1006 and sample point 2004, both already
 * finished on the backend, and checks that the fields of the task tab and the loss tab are filled
 * from them.
 */
package com.lorvevik.picc.survey.info;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished sample point as the draw screen opens it (a tap on its plot): the task's details and
 * the sample point's loss in their tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyInfoEntryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void finishedSamplePointShowsItsTaskAndLoss() throws Exception {
        // The ids go as strings under task_id and sample_id, the same keys the edit and photo
        // screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyInfoEntryActivity.class)
                .putExtra("task_id", "1006").putExtra("sample_id", "2004");
        SurveyInfoEntryActivity activity = Robolectric.buildActivity(SurveyInfoEntryActivity.class, intent).setup().get();
        final CustomEditTextView report = activity.findViewById(R.id.cet_report_number);
        final CustomEditTextView level = activity.findViewById(R.id.cet_loss_level);
        // Waits on one field from each tab, the report number and the loss level, before reading
        // any field.
        waitFor(() -> report.getEditString().length() > 0 && level.getEditString().length() > 0);

        // The report number ends in 0006, like the task id 1006; the search test expects the same
        // number for that task.
        assertEquals("RHU320264401170006", report.getEditString());
        assertEquals("干旱", ((CustomEditTextView) activity.findViewById(R.id.cet_cause_danger)).getEditString());
        assertEquals("轻度", level.getEditString());
        assertEquals("抽穗期", ((CustomEditTextView) activity.findViewById(R.id.cet_growth_period)).getEditString());
        assertEquals("0.5", ((CustomEditTextView) activity.findViewById(R.id.cet_loss_area)).getEditString());
        assertEquals("郑十", ((CustomEditTextView) activity.findViewById(R.id.cet_customer_name)).getEditString());
    }
}
