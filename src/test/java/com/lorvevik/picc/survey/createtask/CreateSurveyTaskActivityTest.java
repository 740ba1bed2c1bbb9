/*
 * Runs the survey task form in three modes under Robolectric. It creates a task from the survey
 * host for the located village, receives a task from the to-receive tab and moves on to drawing,
 * and shows an existing task that is then edited and saved. Each test logs in and grants
 * permissions first. Progress is read from the host's tab labels, whose digits give counts, and
 * from the list rows. listOf builds a fresh host, switches to its list segment and selects a state
 * tab, waiting until that tab's rows have loaded.
 */
package com.lorvevik.picc.survey.createtask;

import static com.lorvevik.picc.TestBackend.waitFor;
import static com.lorvevik.picc.Ui.clickRow;
import static com.lorvevik.picc.Ui.locateAt;
import static com.lorvevik.picc.Ui.rowText;
import static com.lorvevik.picc.Ui.started;
import static com.lorvevik.picc.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.custom.view.CustomWheelDialog;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.entry.SurveyMapEnterActivity;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A task created from the survey host ("新建") for the village the map located, back in its list.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSurveyTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void taskCreatedFromTheHostJoinsTheVillagesList() throws Exception {
        // in 钱岗村 (commons divisions), where the map goes
        locateAt(113.425, 23.425);
        // The host is kept alive so that, after the create screen finishes, its refreshed list and
        // tab labels can be checked.
        final SurveyMapEnterActivity host = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        final TextView village = host.findViewById(R.id.tv_current_location);
        // The host names the village only after locating, so waiting on the label makes sure the
        // create screen inherits it.
        waitFor(() -> village.getText().toString().contains("钱岗村"));
        ((ViewGroup) host.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // Child 1 is the list segment; idling lets the switch to the list take effect before the
        // tabs are read.
        shadowOf(Looper.getMainLooper()).idle();
        final TabLayout tabs = host.findViewById(R.id.tableLayout);
        waitFor(() -> tabs.getTabAt(0).getText().toString().startsWith("全部\n（"));
        // Stripping non-digits turns the label 全部, a newline and （3） into 3, the task count on the
        // first tab.
        final int count = Integer.parseInt(tabs.getTabAt(0).getText().toString().replaceAll("\\D", ""));
        assertTrue(count >= 2);

        host.findViewById(R.id.rl_create_task).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built from the intent the host started, so the region arrives already filled with the
        // located village.
        final CreateSurveyTaskActivity create = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村",
                ((CustomEditTextView) create.findViewById(R.id.cet_region)).getEditString());

        // The tap opens the insurance type picker; row 0 is taken, which the list later shows as
        // the new task's insurance.
        tap(create.findViewById(R.id.cet_insurance_type));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        tap(create.findViewById(R.id.cet_cause_danger));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomWheelDialog);
        // Confirming the wheel without scrolling accepts its initial cause.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ((CustomEditTextView) create.findViewById(R.id.cet_insurance_people)).setEditText("钱七");
        create.findViewById(R.id.tv_create_task).performClick();
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        // the host's list and counts refresh on the broadcast the create screen sends
        final RecyclerView list = host.findViewById(R.id.surveyListRecyclerView);
        // If the tab showed 3 tasks, the expected label now ends in （4）.
        final String after = "全部\n（" + (count + 1) + "）";
        // The list holds at most 10 rows here, so the expected row count is capped: 3 existing
        // give 4 rows, 12 existing give 10.
        waitFor(() -> after.equals(tabs.getTabAt(0).getText().toString()) && list.getAdapter().getItemCount() == Math.min(10, count + 1));
        assertEquals(after, tabs.getTabAt(0).getText().toString());
        // The new task comes first, with the chosen type and cause.
        assertEquals("HU3水稻种植保险", rowText(list, 0, R.id.surveyItemTypeInsurance));
        assertEquals("台风", rowText(list, 0, R.id.surveyItemReasonsRisk));
    }

    @Test
    public void taskToReceiveIsReceivedAndOpensForDrawing() throws Exception {
        SurveyMapEnterActivity host = listOf(4);
        final TabLayout tabs = host.findViewById(R.id.tableLayout);
        final RecyclerView list = host.findViewById(R.id.surveyListRecyclerView);
        // Tab 4 is the to-receive tab; its count before receiving is compared afterwards.
        int before = Integer.parseInt(tabs.getTabAt(4).getText().toString().replaceAll("\\D", ""));
        clickRow(list, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Rows on this tab open the form in receive mode, flagged by TASK_RECEIVE.
        assertTrue(intent.getBooleanExtra(CreateSurveyTaskActivity.TASK_RECEIVE, false));

        final CreateSurveyTaskActivity receive = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        final TextView save = ((CustomTitleBar) receive.findViewById(R.id.titleBar)).getRightTextView();
        // Waiting for the 保存 label makes the tap land after the form has loaded the task.
        waitFor(() -> "保存".equals(save.getText().toString()));
        save.performClick();
        waitFor(receive::isFinishing);

        Intent draw = shadowOf(receive).getNextStartedActivity();
        assertEquals(SurveyDrawFarmlandActivity.class.getName(), draw.getComponent().getClassName());
        // The draw screen gets the same task id string under its own key, with WAIT_SURVEY as its
        // state.
        assertEquals(intent.getStringExtra(CreateSurveyTaskActivity.INTENT_TASK_ID), draw.getStringExtra("intentSurveyTaskId"));
        assertEquals(SurveyStateEnum.WAIT_SURVEY, draw.getSerializableExtra("intentSurveyType"));
        // no longer waiting to be received
        final TabLayout again = listOf(4).findViewById(R.id.tableLayout);
        // A fresh host shows one task fewer waiting to be received.
        assertEquals(before - 1, Integer.parseInt(again.getTabAt(4).getText().toString().replaceAll("\\D", "")));

        // received once more from the same list row (another phone's): refused, nothing opens
        final CreateSurveyTaskActivity twice = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        final TextView saveAgain = ((CustomTitleBar) twice.findViewById(R.id.titleBar)).getRightTextView();
        waitFor(() -> "保存".equals(saveAgain.getText().toString()));
        saveAgain.performClick();
        // The refusal appears as the TASK_CANNOT_BE_RECEIVED string in a toast, and started
        // returns null because no draw screen was launched.
        final String refused = twice.getString(R.string.TASK_CANNOT_BE_RECEIVED);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(started(twice, SurveyDrawFarmlandActivity.class));
    }

    @Test
    public void taskShownFromTheDrawScreenIsEditedAndSaved() throws Exception {
        // show_survey_info with taskId 1001 opens an existing task for viewing; the id is passed
        // as a string here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSurveyTaskActivity.class)
                .putExtra("show_survey_info", true).putExtra("taskId", "1001");
        final CreateSurveyTaskActivity show = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        final TextView right = ((CustomTitleBar) show.findViewById(R.id.titleBar)).getRightTextView();
        // 编辑 on the title button means the task loaded in show mode.
        waitFor(() -> "编辑".equals(right.getText().toString()));
        assertEquals("RHU320264401170001", ((CustomEditTextView) show.findViewById(R.id.cet_report_number)).getEditString());

        right.performClick();
        // The first tap switches the form to editing and turns the same button into 保存.
        assertEquals("保存", right.getText().toString());
        // a second tap on the title button within 500 ms is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((CustomEditTextView) show.findViewById(R.id.cet_informant)).setEditText("王五之子");
        // The second tap saves, and the screen finishes with result code 200.
        right.performClick();
        waitFor(show::isFinishing);
        assertEquals(200, shadowOf(show).getResultCode());

        // Reopening with the same intent reloads from the backend, so the new informant proves the
        // edit was stored while the cause stays as before.
        final CreateSurveyTaskActivity again = Robolectric.buildActivity(CreateSurveyTaskActivity.class, intent).setup().get();
        final CustomEditTextView informant = again.findViewById(R.id.cet_informant);
        waitFor(() -> informant.getEditString().length() > 0);
        assertEquals("王五之子", informant.getEditString());
        assertEquals("暴雨", ((CustomEditTextView) again.findViewById(R.id.cet_cause_danger)).getEditString());
    }

    /** The host's list on that state tab (1 waiting ... 4 to receive), loaded. */
    private static SurveyMapEnterActivity listOf(final int tab) throws Exception {
        // Each call builds a new host, so its list reflects the backend as it stands now.
        SurveyMapEnterActivity host = Robolectric.buildActivity(SurveyMapEnterActivity.class).setup().get();
        ((ViewGroup) host.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TabLayout tabs = host.findViewById(R.id.tableLayout);
        final RecyclerView list = host.findViewById(R.id.surveyListRecyclerView);
        // the first tab's list in first, then the other tab's
        waitFor(() -> tabs.getTabAt(4).getText().toString().contains("（") && list.getAdapter().getItemCount() > 0);
        // Tab 0 is the all tab, so the state tabs run from 1 to 4.
        tabs.getTabAt(tab).select();
        // Maps the tab to the state text its rows show: tab - 1 indexes the array, so tab 4
        // expects 待领取.
        final String state = new String[]{"待查勘", "查勘中", "已查勘", "待领取"}[tab - 1];
        // Waiting for the first row's state text keeps the previous tab's rows from being taken
        // for this tab's.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && state.equals(rowText(list, 0, R.id.itemStateDesTextView)));
        return host;
    }
}
