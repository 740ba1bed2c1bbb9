/*
 * Tests the task-creation screen in three ways: opened from the entry with a village picked,
 * opened with a taskId extra to show a stored task, and opened with no village to check
 * validation. A created task is read back through CheckBidApi.tasksOf. A request that must not be
 * sent is checked with TestBackend's per-path request counter. NEW_VILLAGE holds no other test's
 * tasks, so the created task is its only row.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.create.CreateBidTaskActivity;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creating a check-bid task from the entry's "create" button (standards/standardTask/create), and
 * a task shown read-only (standards/standardTask/one).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateBidTaskActivityTest {

    /** A village of its own: no other test puts tasks there. */
    private static final long NEW_VILLAGE = 440117102001L;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in to the test backend and with permissions granted.
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /**
     * Formats the current date in the pattern the screens display, so comparisons hold on whatever
     * day the test runs.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @Test
    public void createdTaskIsStoredAndListedInEntry() throws Exception {
        // The entry's list is shown before creating, so that checkListRecyclerView exists to be
        // checked once the new task is stored.
        final CheckMapEnterActivity entry = CheckMapEnterActivityTest.openVillage(NEW_VILLAGE, "鳌头镇", "鳌头村");
        ((ViewGroup) entry.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.rl_create_task).performClick();
        Intent intent = Ui.started(entry, CreateBidTaskActivity.class);
        assertEquals(CreateBidTaskActivity.class.getName(), intent.getComponent().getClassName());

        // The entry's started intent is reused, so the screen receives the village that the entry
        // picked.
        final CreateBidTaskActivity activity = Robolectric.buildActivity(CreateBidTaskActivity.class, intent).setup().get();
        // the village comes from the entry; the insurance type is picked from the XZ table
        assertEquals("广东省 广州市 从化区 鳌头镇 鳌头村", Ui.field(activity, R.id.cet_owner_village));
        Ui.tap(activity.findViewById(R.id.cet_partake_insurance_type));
        // Ui.tap opens the field's picker, and Ui.pick chooses the option by its text.
        Ui.pick("HU3水稻种植保险");
        Ui.type(activity, R.id.cet_policy_number, "PHU3202644010600099");
        activity.findViewById(R.id.tv_create_task).performClick();
        // The screen finishes after a successful create, so waiting for it puts the backend read
        // after the create.
        waitFor(activity::isFinishing);

        JsonArray tasks = CheckBidApi.tasksOf(NEW_VILLAGE);
        assertEquals(1, tasks.size());
        JsonObject task = tasks.get(0).getAsJsonObject();
        assertEquals("PHU3202644010600099", task.get("policyNumber").getAsString());
        assertEquals(0, task.get("status").getAsInt());
        assertEquals("张三", task.get("standard").getAsString());
        assertEquals("HU3水稻种植保险", task.get("insureType").getAsString());
        // standardTime is stored in seconds, so it is multiplied by 1000 for Date, which takes
        // milliseconds.
        assertEquals(today(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(task.get("standardTime").getAsLong() * 1000)));
        // the entry's list hears of it and shows the new task
        final RecyclerView list = entry.findViewById(R.id.checkListRecyclerView);
        // The entry updates its list after the create, so the row count is waited for.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void taskIdShowsTaskReadOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateBidTaskActivity.class);
        // Task 101 is a seeded task; the taskId extra switches the screen to showing that task
        // instead of creating one.
        intent.putExtra("taskId", "101");
        final CreateBidTaskActivity activity = Robolectric.buildActivity(CreateBidTaskActivity.class, intent).setup().get();
        // The fields fill from an asynchronous load of the task, so the test waits until the
        // policy field is non-empty.
        waitFor(() -> !Ui.field(activity, R.id.cet_policy_number).isEmpty());

        assertEquals("PHU3202644010600001", Ui.field(activity, R.id.cet_policy_number));
        assertEquals("集体", Ui.field(activity, R.id.cet_party_type));
        assertEquals("水稻", Ui.field(activity, R.id.cet_insurance_target));
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", Ui.field(activity, R.id.cet_owner_village));
        assertEquals("张三", Ui.field(activity, R.id.cet_check_bid_people));
        // standardTime comes in seconds
        assertEquals(today(), Ui.field(activity, R.id.cet_check_bid_time));
        // With a taskId extra the fields are not editable.
        assertTrue(!((CustomEditTextView) activity.findViewById(R.id.cet_policy_number)).isEditable());
    }

    @Test
    public void withoutVillageNothingIsSent() throws Exception {
        // The counter is read first so the check is relative, and requests made to this path by
        // earlier tests do not matter.
        int before = TestBackend.requestCount("standards/standardTask/create");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateBidTaskActivity.class);
        CreateBidTaskActivity activity = Robolectric.buildActivity(CreateBidTaskActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_create_task).performClick();
        // Idling runs the click's posted work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请选择归属村", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that validation stopped the create before any request was made.
        TestBackend.assertRequestCount("standards/standardTask/create", before);
        assertNotNull(activity);
    }
}
