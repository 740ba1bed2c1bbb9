package com.lorvevik.picc.publicity;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.search.PublicitySearchActivity;

import com.lorvevik.tool.file.StorageUtils;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
        // screen opens (ObjectBox, whose native library is served for x86-64 only).
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("amd64".equals(arch) || "x86_64".equals(arch));
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"),
                RuntimeEnvironment.getApplication());
        final PublicitySearchActivity search = Robolectric.buildActivity(PublicitySearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.ui_search_edit);
        keyword.setText("刘二");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> results.getChildCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("RHU3202644011700007",
                ((TextView) results.getChildAt(0).findViewById(R.id.tv_filing_number)).getText().toString());

        results.getChildAt(0).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ClaimPublicityActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(search.isFinishing());

        ClaimPublicityActivity claim = Robolectric.buildActivity(ClaimPublicityActivity.class, details).setup().get();
        waitFor(() -> edit(claim, R.id.cet_filing_number).length() > 0);
        assertEquals("RHU3202644011700007", edit(claim, R.id.cet_filing_number));
        assertEquals("PHU3202644011700001", edit(claim, R.id.cet_policy_number));
        assertEquals("水稻种植保险", edit(claim, R.id.cet_insurance_type));
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", edit(claim, R.id.cet_village));
        assertEquals("2026-01-02", edit(claim, R.id.cet_survey_time));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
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

        results.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = search.findViewById(R.id.smartRefreshLayout);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> results.getAdapter().getItemCount() == 21);
        assertEquals(21, results.getAdapter().getItemCount());
    }

    private static String edit(ClaimPublicityActivity activity, int id) {
        return ((EditText) activity.findViewById(id).findViewById(R.id.inputEditText)).getText().toString();
    }
}
