/*
 * Follows the policy picker out of the create-task form and back. setUp places the device inside
 * the land of two seeded policies, the form fills its region from that place, and its add button
 * starts the picker for a result. The picker first lists the two policies there, then a typed
 * number narrows the list to one. A row click sets the picker's result, which the test hands back
 * to the form with receiveResult before checking the form fields.
 */
package com.lorvevik.picc.survey.select;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.clickRow;
import static com.lorvevik.picc.Ui.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskActivity;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskPresenter;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The policy picker of the task form: the policies insuring the place where the user stands, then
 * one found by its number, whose details fill the form.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSurveyActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        // The location is set after login and permissions and before any screen starts, so the
        // form reads it when it is created.
        TestBackend.grantPermissions();
        // inside the insured land of two seeded policies of 钱岗村
        Ui.locateAt(113.4175, 23.4175);
    }

    @Test
    public void policiesHereThenOneByNumberFillTheTaskForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSurveyTaskActivity.class)
                .putExtra(CreateSurveyTaskActivity.TYPE, CreateSurveyTaskPresenter.TYPE_CREATE);
        final CreateSurveyTaskActivity create = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        final CustomEditTextView region = create.findViewById(R.id.cet_region);
        // The region field showing the village name means the location was used; only then is the
        // picker opened.
        waitFor(() -> region.getEditString().contains("钱岗村"));
        create.findViewById(R.id.iv_add_survey).performClick();
        // Robolectric does not start the picker; the recorded intent is kept both to build it and
        // to return its result.
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();

        SelectSurveyActivity select = Robolectric.buildActivity(SelectSurveyActivity.class, picker.intent).setup().get();
        final RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Two policies cover the location set in setUp.
        assertEquals(2, list.getAdapter().getItemCount());

        EditText text = select.findViewById(R.id.ui_search_edit);
        text.setText("11700103");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same list is refilled, so the wait is for exactly one row, not just any rows.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("PHU3202644011700103", rowText(list, 0, R.id.tv_policy_number));
        clickRow(list, 0);
        // Robolectric does not route the result back by itself: the picker's result code and
        // intent are passed to the form under the intent it was started with.
        shadowOf(create).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals("PHU3202644011700103", ((CustomEditTextView) create.findViewById(R.id.cet_policy_number)).getEditString());
        assertEquals("孙七", ((CustomEditTextView) create.findViewById(R.id.cet_insurance_people)).getEditString());
        assertEquals("HU3水稻种植保险", ((CustomEditTextView) create.findViewById(R.id.cet_insurance_type)).getEditString());
    }
}
