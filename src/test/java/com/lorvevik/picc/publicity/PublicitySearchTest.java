/*
 * Covers the publicity search screen. A search by the insured's name finds one claim, opens its
 * details and finishes itself. A search matching more than a page loads the rest when the list is
 * pulled up. Searches run through the keyboard search action on the keyword field, and results are
 * read from the RecyclerView once the backend answers.
 */
package com.lorvevik.picc.publicity;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.search.PublicitySearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The publicity search (the publicity screen's search button) by the insured's name, and the
 * claim publicity it opens (seed.json "publicity": 刘二's claim in 钱岗村).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicitySearchTest {

    @Before
    public void login() throws Exception {
        TestBackend.login();
    }

    @Test
    public void searchByInsuredFindsTheClaimAndOpensItsDetails() throws Exception {
        // The details also list the task's photos not yet uploaded, from the local store the home
        // screen opens (ObjectBox).
        Ui.assumeObjectBox();
        // Opens the photo store here, as the home screen would, because the claim details read
        // unsent photos from it.
        Ui.photoBox();
        final PublicitySearchActivity search = Robolectric.buildActivity(PublicitySearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.ui_search_edit);
        keyword.setText("刘二");
        // onEditorAction with IME_ACTION_SEARCH runs the search just as the keyboard's search key
        // does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = search.findViewById(R.id.recyclerView);
        // Waiting on laid-out rows, not just the adapter count, makes sure the first row's view
        // exists for the text check.
        waitFor(() -> results.getChildCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("RHU3202644011700007", Ui.text(results.getChildAt(0), R.id.tv_filing_number));

        results.getChildAt(0).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ClaimPublicityActivity.class.getName(), details.getComponent().getClassName());
        // The search screen closes itself once it has opened the claim.
        assertTrue(search.isFinishing());

        // Built from the captured intent, so the claim screen gets exactly the extras the search
        // passed.
        ClaimPublicityActivity claim = Robolectric.buildActivity(ClaimPublicityActivity.class, details).setup().get();
        waitFor(() -> Ui.field(claim, R.id.cet_filing_number).length() > 0);
        assertEquals("RHU3202644011700007", Ui.field(claim, R.id.cet_filing_number));
        assertEquals("PHU3202644011700001", Ui.field(claim, R.id.cet_policy_number));
        assertEquals("HU3水稻种植保险", Ui.field(claim, R.id.cet_insurance_type));
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", Ui.field(claim, R.id.cet_village));
        assertEquals("2026-01-02", Ui.field(claim, R.id.cet_survey_time));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        // Twenty-one matching tasks, one more than a page of 20; %02d gives policy numbers ending
        // PAGE01 to PAGE21, all matched by the keyword PAGE.
        for (int i = 1; i <= 21; i++) {
            PublicityMapEnterTest.createTask(0, "440823100001", 1, String.format("PHU3202644082PAGE%02d", i));
        }
        PublicitySearchActivity search = Robolectric.buildActivity(PublicitySearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.ui_search_edit);
        keyword.setText("PAGE");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 20);
        assertEquals(20, results.getAdapter().getItemCount());

        // Scrolling to the last row and idling puts the list at its end, so the upward drag from y
        // 600 to 100 loads the next page, which holds the one remaining task.
        results.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        Ui.drag(search.findViewById(R.id.smartRefreshLayout), 600, 100);
        waitFor(() -> results.getAdapter().getItemCount() == 21);
        assertEquals(21, results.getAdapter().getItemCount());
    }
}
