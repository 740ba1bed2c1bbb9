/*
 * Drives the search from the survey host: a click on the host's search icon records the search
 * screen's intent, and the test builds that screen from it. Part of a policy number is typed and
 * submitted with the keyboard's search action. The single hit is checked, and a click on it must
 * start the draw screen for task 1006 in the SURVEYED state.
 */
package com.lorvevik.picc.survey.search;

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
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.entry.SurveyMapEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search the survey host opens: a policy number typed in, its task found and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSurveyResultActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void policyNumberFindsItsTaskWhichOpensForDrawing() throws Exception {
        SurveyMapEnterActivity host = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        host.findViewById(R.id.searchImageView).performClick();
        // Robolectric only records the started intent; the search screen is built from it so it
        // gets whatever extras the host sets.
        Intent intent = shadowOf(host).getNextStartedActivity();
        SearchSurveyResultActivity search = Robolectric.buildActivity(SearchSurveyResultActivity.class, intent).setup().get();

        EditText text = search.findViewById(R.id.ui_search_edit);
        // Only the tail of a policy number is typed; exactly one task is expected for it.
        text.setText("11700106");
        // IME_ACTION_SEARCH acts like the keyboard's search key, which is what submits the query.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list sits inside the refresh view, so it is looked up within that view.
        final RecyclerView list = search.findViewById(R.id.customRefreshRecycleView).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("RHU320264401170006", rowText(list, 0, R.id.surveyItemReportNumber));
        // The row shows the state 已查勘, and the draw screen below is expected to get the matching
        // SURVEYED state.
        assertEquals("已查勘", rowText(list, 0, R.id.itemStateDesTextView));
        clickRow(list, 0);
        // The row click records the draw screen's intent; its extras carry the task id and state
        // the draw screen opens with.
        Intent draw = shadowOf(search).getNextStartedActivity();
        assertEquals(SurveyDrawFarmlandActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("1006", draw.getStringExtra("intentSurveyTaskId"));
        assertEquals(SurveyStateEnum.SURVEYED, draw.getSerializableExtra("intentSurveyType"));
    }
}
