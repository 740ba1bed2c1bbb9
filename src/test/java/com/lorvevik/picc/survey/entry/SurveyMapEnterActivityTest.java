/*
 * Tests the survey entry screen opened with no extras against the test backend, in both its list
 * and map views. The list tests click the second child of segmentView, idle the main looper, and
 * then read the tab captions and the RecyclerView rows. The count helper pulls each tab's number
 * out of its caption. These tests cover per-state counts, paging by ten, the cause-of-danger
 * filter, and a long-press delete that also flags the phone's stored photo. The map tests use pick
 * to choose a division through the address selector, then read the summary texts and the map's
 * marker labels through labels.
 */
package com.lorvevik.picc.survey.entry;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.survey.SurveyTestSupport;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The survey host as the home menu opens it (no extras): the list with its counts, filter and
 * delete, and the map's figures, markers and sample points for the division picked with the
 * address selector (鳌头镇/鳌头村, whose seeded task no other test changes).
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyMapEnterActivityTest {

    /**
     * Matches a number in full-width parentheses. A caption ending in （12） gives group 1 = "12".
     */
    private static final Pattern COUNT = Pattern.compile("（(\\d+)）");

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        // no GPS fix: the map stays on the whole province
        TestBackend.grantPermissions();
    }

    /**
     * Returns the number in the caption at that tab position, or -1 when the caption has no count
     * yet. The waits use ">= 0" to mean the counts have loaded.
     */
    private static int count(TabLayout tabs, int position) {
        Matcher matcher = COUNT.matcher(tabs.getTabAt(position).getText());
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    @Test
    public void listShowsTheUsersTasksWithCountsPerState() throws Exception {
        SurveyMapEnterActivity activity = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // Runs the main-thread work posted by switching to the list view.
        shadowOf(Looper.getMainLooper()).idle();

        final TabLayout tabs = activity.findViewById(R.id.tableLayout);
        final RecyclerView list = activity.findViewById(R.id.surveyListRecyclerView);
        // Waits until rows are shown and tab 0 carries a count.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && count(tabs, 0) >= 0);

        int total = count(tabs, 0);
        // Tab 0 holds the total, which must equal the sum of tabs 1 to 4, for example 7 = 2 + 1 +
        // 3 + 1.
        assertEquals(total, count(tabs, 1) + count(tabs, 2) + count(tabs, 3) + count(tabs, 4));
        assertTrue(count(tabs, 3) >= 1);
        // The first page holds at most ten rows: with 7 tasks it shows 7, and with 15 it shows 10.
        assertEquals(Math.min(total, 10), list.getAdapter().getItemCount());
        // only the user's own tasks ("mine"): not task 1005, which is another surveyor's
        assertFalse(Ui.texts(list, R.id.surveyItemReportNumber).contains("RHU320264401170005"));
    }

    @Test
    public void listPulledUpAtItsEndLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Adds eleven tasks with case numbers ending 5510 through 5520, so the user's tasks
            // run past one page.
            SurveyTestSupport.newTask("RHU3202644011755" + (10 + i));
        }
        SurveyMapEnterActivity activity = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TabLayout tabs = activity.findViewById(R.id.tableLayout);
        final RecyclerView list = activity.findViewById(R.id.surveyListRecyclerView);
        // Waits for a total above ten and a full first page.
        waitFor(() -> count(tabs, 0) > 10 && list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> first = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Records the first page's case numbers, to check later that page two repeats none of
            // them.
            first.add(rowText(list, i, R.id.surveyItemReportNumber));
        }

        // a pull up at the end: the refresh layout calls the list's load-more listener (the
        // gesture itself is not used here: Robolectric measures the Chinese labels almost zero wide,
        // so the rows' labels wrap and seem scrollable to the refresh layout stand-in)
        SurveyListFragment fragment = (SurveyListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SurveyListFragment.class.getName());
        // a pull that fails (the server out of reach) keeps the first page
        String server = System.getProperty("picc.baseUrl");
        // Points the client at a local port nothing listens on for this one load-more. The finally
        // block restores the old base URL even if the wait fails.
        System.setProperty("picc.baseUrl", "http://127.0.0.1:1/");
        try {
            fragment.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout));
            // Waits for the toast the failed request shows.
            waitFor(() -> "连接失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("picc.baseUrl", server);
        }
        // The failed load leaves the first ten rows in place.
        assertEquals(10, list.getAdapter().getItemCount());
        // This second load-more runs against the restored server and fetches page two.
        fragment.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout));

        // The expected row count is the total capped at two pages: 23 tasks give 20, and 14 give
        // 14.
        final int expected = Math.min(20, count(tabs, 0));
        waitFor(() -> list.getAdapter().getItemCount() == expected);
        assertEquals(expected, list.getAdapter().getItemCount());
        // page 2 follows page 1: none of its tasks again
        for (int i = 10; i < expected; i++) {
            assertFalse(first.contains(rowText(list, i, R.id.surveyItemReportNumber)));
        }
    }

    @Test
    public void causeOfDangerPickedInTheFilterDrawerNarrowsTheList() throws Exception {
        SurveyMapEnterActivity activity = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TabLayout tabs = activity.findViewById(R.id.tableLayout);
        final RecyclerView list = activity.findViewById(R.id.surveyListRecyclerView);
        waitFor(() -> count(tabs, 0) > 1);

        // Opens the filter drawer, then its cause-of-danger list.
        activity.findViewById(R.id.iv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_cause_of_danger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView causes = activity.findViewById(R.id.rl_content).findViewById(R.id.recyclerView);
        // 台风, 暴雨, 干旱, 病虫害 (commons code list CXYY)
        waitFor(() -> "干旱".equals(rowText(causes, 2, R.id.cb_filter)));
        // Position 2 is the third cause, whose label is checked above before the click.
        Ui.clickRow(causes, 2);
        ((CustomTitleBar) activity.findViewById(R.id.rl_content).findViewById(R.id.titleBar)).getRightTextView().performClick();
        // Confirming with the title bar's right-hand action closes the list. The drawer's cause
        // field then shows the chosen label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("干旱", Ui.text(activity, R.id.tv_cause_of_danger));
        // Applying the filter reloads both the counts and the list.
        activity.findViewById(R.id.tv_confirm).performClick();

        // only task 1006 was caused by drought
        waitFor(() -> count(tabs, 0) == 1 && list.getAdapter().getItemCount() == 1);
        assertEquals(1, count(tabs, 0));
        assertEquals("RHU320264401170006", rowText(list, 0, R.id.surveyItemReportNumber));
    }

    @Test
    public void taskPressedLongInTheListIsDeletedWithItsPhotosWaitingForUpload() throws Exception {
        // the photos waiting for upload are kept in the ObjectBox store, which the home screen has opened
        Ui.assumeObjectBox();
        // Ui.photoBox is called before any photo is saved.
        Ui.photoBox();
        String caseNumber = "RHU320264401177777";
        // Creates a new task with one sample point of area 0.5 and one photo saved on the phone
        // for it. The test expects this task to be the top row.
        final String taskId = String.valueOf(SurveyTestSupport.newTask(caseNumber));
        final String pointId = String.valueOf(SurveyTestSupport.newSamplePoint(Integer.parseInt(taskId), "0.5"));
        SurveyTestSupport.savePhotoOnThePhone(taskId, pointId);
        SurveyMapEnterActivity activity = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TabLayout tabs = activity.findViewById(R.id.tableLayout);
        final RecyclerView list = activity.findViewById(R.id.surveyListRecyclerView);
        // Waits until counts have loaded and the new case number is in row 0.
        waitFor(() -> count(tabs, 0) >= 0 && caseNumber.equals(rowText(list, 0, R.id.surveyItemReportNumber)));
        final int total = count(tabs, 0);

        // A long press on row 0 opens the confirm dialog, and tvConfirm deletes the task.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The total drops by exactly one, and row 0 then holds a different case number.
        waitFor(() -> count(tabs, 0) == total - 1);
        assertEquals(total - 1, count(tabs, 0));
        assertFalse(caseNumber.equals(rowText(list, 0, R.id.surveyItemReportNumber)));
        // Afterwards the backend returns an empty array for that case number, queried with status
        // -1.
        assertEquals(0, TestBackend.get("surveys/surveyTask/findByCodeStatusPolicyNumber", "policyNumber", caseNumber,
                "status", -1).getAsJsonArray().size());
        // not to be uploaded any more
        waitFor(() -> "1".equals(SurveyTestSupport.photosOnThePhone(pointId).get(0).getDelete()));
        // The photo record stays on the phone, but its delete flag becomes "1".
        assertEquals("1", SurveyTestSupport.photosOnThePhone(pointId).get(0).getDelete());
    }

    @Test
    public void villagePickedOnTheMapShowsItsInsuredAndLossAreas() throws Exception {
        // Picks the village through the map's address selector, then waits for the area summary to
        // fill.
        final SurveyMapEnterActivity activity = pick(Ui.division("鳌头村", "鳌头村", 4, 440117102001L, 113.3, 23.6, 113.35, 23.65));

        final TextView insured = activity.findViewById(R.id.tv_insurance_area);
        waitFor(() -> insured.getText().length() > 0);
        // the village's policy insures 12 mu; its one sample point lost 0.5 mu, lightly
        assertEquals("12", insured.getText().toString());
        assertEquals("0.5", ((TextView) activity.findViewById(R.id.tv_survey_area)).getText().toString());
        assertEquals("0.5亩", ((TextView) activity.findViewById(R.id.tv_mild)).getText().toString());
        assertEquals("0亩", ((TextView) activity.findViewById(R.id.tv_moderate)).getText().toString());
        // its sample point, marked with the day it was drawn (seeded: the day the stand-in starts)
        final String drawn = "      " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Each label is six spaces followed by today's date as yyyy-MM-dd in the default locale.
        waitFor(() -> labels(activity).contains(drawn));
        // On failure, the message lists every label found.
        assertTrue(labels(activity).toString(), labels(activity).contains(drawn));
    }

    @Test
    public void townPickedOnTheMapMarksItsVillagesWithLoss() throws Exception {
        final SurveyMapEnterActivity activity = pick(Ui.division("鳌头镇", "鳌头镇", 3, 440117102000L, 113.28, 23.55, 113.4, 23.7));
        // Each village with loss is labelled with its name, a bar, and its loss area in mu.
        waitFor(() -> labels(activity).contains("鳌头村 | 0.5亩"));
        assertTrue(labels(activity).toString(), labels(activity).contains("鳌头村 | 0.5亩"));
    }

    /** The host, with that division picked through the map's address selector. */
    private static SurveyMapEnterActivity pick(AddressBean address) {
        SurveyMapEnterActivity activity = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        // Idles once so the screen's startup work is done before the selector is opened.
        shadowOf(Looper.getMainLooper()).idle();
        Ui.pickAddress(activity, R.id.ll_select_location, address);
        return activity;
    }

    private static List<String> labels(Activity activity) {
        // Reads the marker labels from the map view held inside baseMapView.
        return MapTestSupport.labels(((BaseMapView) activity.findViewById(R.id.baseMapView)).getMapView());
    }

}
