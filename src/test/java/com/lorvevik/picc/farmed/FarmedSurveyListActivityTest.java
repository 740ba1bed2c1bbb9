/*
 * Runs the livestock survey list under Robolectric against the test backend. openVillage waits for
 * the default list to show a day with surveys, then narrows it to one village through the address
 * picker, so each test starts from a loaded list. The list is nested: the outer list has one row
 * per day, and each day row holds its own list of surveys, which firstDay lays out so they can be
 * counted. Timestamps from the backend are in seconds and are formatted with the same patterns the
 * rows show.
 */
package com.lorvevik.picc.farmed;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.CheckBidApi;
import com.lorvevik.picc.farmed.list.FarmedSurveyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The livestock surveys as the home menu "breed" opens them: the days of a village's surveys
 * (breedSurveyTask/findDateListByLevelCode), each day's surveys (findListByDate), and a survey
 * deleted by a long press (delete).
 */
@RunWith(RobolectricTestRunner.class)
public class FarmedSurveyListActivityTest {

    @Before
    public void setUp() throws Exception {
        // the list looks up photos still to upload in the ObjectBox store
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /** The list of one village, picked through the address picker. */
    static FarmedSurveyListActivity openVillage(long code, String town, String name) throws Exception {
        FarmedSurveyListActivity activity = Robolectric.buildActivity(FarmedSurveyListActivity.class, new Intent()).setup().get();
        // first the user's surveys of the whole province, the newest day opened
        final RecyclerView days = activity.findViewById(R.id.recyclerView);
        // firstDay is called twice: first to see that the day row exists, then to count its
        // surveys after layout.
        waitFor(() -> firstDay(days) != null && firstDay(days).getChildCount() > 0);
        Ui.pickAddress(activity, R.id.ll_select_location, CheckBidApi.village(code, town, name));
        return activity;
    }

    private static String format(long seconds, String pattern) {
        // Seconds are multiplied by 1000 for Date, so 1796117400 becomes 1796117400000 ms; the
        // pattern uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /** The first group's shown surveys (the first group opens by itself). */
    private static RecyclerView firstDay(RecyclerView days) {
        // Null while the outer list has no row at position 0, which the callers' waits read as not
        // loaded yet.
        View day = Ui.rowAt(days, 0);
        if (day == null) {
            return null;
        }
        RecyclerView surveys = day.findViewById(R.id.recyclerView_info);
        // Laid out so the inner list has child views to count.
        Ui.layoutAllRows(surveys);
        return surveys;
    }

    @Test
    public void villageShowsSurveysByDay() throws Exception {
        FarmedSurveyListActivity activity = openVillage(CheckBidApi.VILLAGE, "太平镇", "钱岗村");
        final RecyclerView days = activity.findViewById(R.id.recyclerView);
        // Two days, and one survey under the first: the wait covers the loading of both the outer
        // and the inner list.
        waitFor(() -> days.getAdapter().getItemCount() == 2 && firstDay(days) != null && firstDay(days).getChildCount() == 1);

        // newest day first: 501 (2026-12-01 09:30 UTC), then 503 (2026-11-20 10:00 UTC)
        Ui.layoutAllRows(days);
        assertEquals(format(1796117400L, "yyyy.MM.dd"), Ui.text(days.getChildAt(0), R.id.tv_time));
        // The number of the day's surveys followed by a suffix.
        assertEquals("1宗", Ui.text(days.getChildAt(0), R.id.tv_count));
        assertEquals(format(1795168800L, "yyyy.MM.dd"), Ui.text(days.getChildAt(1), R.id.tv_time));
        View survey = firstDay(days).getChildAt(0);
        assertEquals("王五", Ui.text(survey, R.id.tv_people));
        // createdAt comes in seconds
        assertEquals(format(1796117400L, "yyyy.MM.dd HH:mm"), Ui.text(survey, R.id.tv_time));
    }

    @Test
    public void longPressDeletesSurvey() throws Exception {
        // Created today in a village with nothing seeded, so it shows alone under today's date.
        int id = TestBackend.post("surveys/breedSurveyTask/create", TestBackend.json("customerName", "郑十一",
                "divisionCode", "440117102001", "address", "广东省 广州市 从化区 鳌头镇 鳌头村", "caseNumber", "RYZ2026440117000009",
                "content", "", "insuranceType", "3", "longitude", 113.32, "latitude", 23.62)).getAsInt();
        FarmedSurveyListActivity activity = openVillage(440117102001L, "鳌头镇", "鳌头村");
        final RecyclerView days = activity.findViewById(R.id.recyclerView);
        waitFor(() -> firstDay(days) != null && firstDay(days).getChildCount() == 1);
        assertEquals("郑十一", Ui.text(firstDay(days).getChildAt(0), R.id.tv_people));
        // dayStart is today's midnight in seconds, which formats to today's date.
        assertEquals(format(dayStart(), "yyyy.MM.dd"), Ui.text(days.getChildAt(0), R.id.tv_time));

        // A long press on the survey's info row opens a confirmation dialog, the latest one shown.
        firstDay(days).getChildAt(0).findViewById(R.id.ll_farmed_info).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Once its only survey is gone the day row goes too, leaving the outer list empty.
        waitFor(() -> days.getAdapter().getItemCount() == 0);

        assertEquals(0, days.getAdapter().getItemCount());
        // The backend answers null for the deleted id.
        assertNull(TestBackend.get("surveys/breedSurveyTask/one", "id", id));
    }

    /**
     * Midnight of today in the default time zone, in seconds: hour, minute, second and millisecond
     * are cleared on the current time, then the millis are divided by 1000.
     */
    private static long dayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
