/*
 * Each test logs in, then starts AddressSelectorActivity through Robolectric with the extras a
 * caller would put in its intent. The test drives the lists, tabs or search screen and reads back
 * the AddressBean the activity sets as its result when it finishes. Lists fill asynchronously, so
 * rows are looked up by polling: row relays out the list on every try. result checks that the
 * screen finished with RESULT_OK before pulling the bean out. The search case chains two
 * activities by hand, passing the search screen's result intent back to the selector.
 */
package com.lorvevik.picc.address;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.ui.widget.address.AddressLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The address selector against the stand-in's division tree (seed.json "commons"): picked level by
 * level in the dialog the task screens open, reopened on a saved village as the weather screen
 * does, and found by name through the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectorTest {

    /**
     * JUnit runs this before each test, so every selector below starts only after
     * TestBackend.login has returned.
     */
    @Before
    public void logIn() throws Exception {
        TestBackend.login();
    }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen is
     * already showing and loading. The bundle may be empty, as in the search test.
     */
    private static AddressSelectorActivity start(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressSelectorActivity.class);
        intent.putExtras(extras);
        return Robolectric.buildActivity(AddressSelectorActivity.class, intent).setup().get();
    }

    /** The list row of the picker (or the search list) showing that text, once it shows. */
    private static TextView row(Activity activity, int listId, String text) throws Exception {
        // found is a one-slot array so the lambda, which can only read effectively final locals,
        // can hand the matching view out.
        final RecyclerView list = activity.findViewById(listId);
        final TextView[] found = new TextView[1];
        waitFor(() -> {
            // Rows appear only after data arrives and the list is laid out, so each poll lays out
            // all rows again before scanning them.
            Ui.layoutAllRows(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                // Three row shapes are tried in turn: the item itself when it is a TextView, then
                // its itemTvTitle, then its tv_village_name.
                TextView title = item instanceof TextView ? (TextView) item : item.findViewById(R.id.itemTvTitle);
                if (title == null) {
                    title = item.findViewById(R.id.tv_village_name);
                }
                if (title != null && text.equals(title.getText().toString())) {
                    found[0] = title;
                    return true;
                }
            }
            return false;
        });
        // waitFor can return without the condition holding, so a missing row fails here with its
        // text in the message.
        assertNotNull("row " + text, found[0]);
        return found[0];
    }

    /**
     * Valid only after the screen has set its result and called finish.
     */
    private static AddressBean result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (AddressBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(AddressSelectorActivity.INTENT_RESULT_ADDRESS_BEAN);
    }

    @Test
    public void dialogPicksVillageLevelByLevel() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        AddressSelectorActivity activity = start(extras);

        // Each click loads the next level's list, and row waits for that list before the next name
        // is clicked. Province, city, district, town and village are five levels, ending at level
        // 4.
        for (String name : new String[]{"广东省", "广州市", "从化区", "太平镇", "钱岗村"}) {
            row(activity, R.id.rvList, name).performClick();
        }
        // The confirm button is expected to be visible once a village has been chosen.
        View confirm = activity.findViewById(R.id.tv_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();

        AddressBean village = result(activity);
        assertEquals(440117101001L, village.getCode());
        assertEquals(4, village.getLevel());
        assertEquals("钱岗村", village.getShowName());
        assertEquals("太平镇", village.getTown());
        // These bounds must come through to the result unchanged: western edge 113.4 and northern
        // edge 23.45.
        assertEquals(113.4, village.getExtentXMin(), 1e-9);
        assertEquals(23.45, village.getExtentYMax(), 1e-9);
    }

    @Test
    public void savedVillageReopensOnItsTabs() throws Exception {
        Bundle extras = new Bundle();
        // The saved village is given by level 4 and its code. The tabs are expected to rebuild the
        // whole path to it.
        extras.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
        extras.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
        extras.putInt("intentAddressSelectLevel", 4);
        extras.putLong("intentAddressSelectCode", 440117101002L);
        final AddressSelectorActivity activity = start(extras);

        final TabLayout tabs = activity.findViewById(R.id.tlTabLayout);
        // Tab 4 is the fifth tab, the village level. Waiting for its selection means the saved
        // path has been loaded.
        waitFor(() -> tabs.getSelectedTabPosition() == 4);
        assertEquals("从化区", tabs.getTabAt(2).getText().toString());
        assertEquals("井岗村", tabs.getTabAt(4).getText().toString());
        // the villages beside the saved one are listed
        row(activity, R.id.rvList, "钱岗村");

        ((CustomTitleBar) activity.findViewById(R.id.titleBar)).getRightTextView().performClick();
        AddressBean village = result(activity);
        assertEquals(440117101002L, village.getCode());
        assertEquals("井岗村", village.getShowName());
    }

    @Test
    public void searchByNameReturnsTheDivisionToTheCaller() throws Exception {
        AddressSelectorActivity selector = start(new Bundle());
        // The search button starts SearchAddressActivity for a result. The intent is taken from
        // the started-for-result queue so the search screen can be built from exactly that intent.
        selector.findViewById(R.id.tv_search).performClick();
        Intent searchIntent = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(SearchAddressActivity.class.getName(), searchIntent.getComponent().getClassName());

        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup().get();
        EditText input = search.findViewById(R.id.ui_search_edit);
        input.setText("鳌头");
        // Sending the IME search action runs the query the same way the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the town and its village match; the village is picked
        row(search, R.id.recyclerView, "鳌头镇");
        ((View) row(search, R.id.recyclerView, "鳌头村").getParent()).performClick();
        assertTrue(search.isFinishing());

        // Robolectric does not pass results between separately built activities, so the search
        // screen's result intent is delivered back to the selector by hand.
        shadowOf(selector).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AddressBean village = result(selector);
        assertEquals(440117102001L, village.getCode());
        assertEquals("广东省 广州市 从化区 鳌头镇 鳌头村", village.getFullName());
    }

    @Test
    public void unknownSavedDivisionShowsTheServerMessage() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
        extras.putInt("intentAddressSelectLevel", 4);
        // This code is not in the division tree. The server's not-found message is expected as a
        // toast.
        extras.putLong("intentAddressSelectCode", 440117999001L);
        final AddressSelectorActivity activity = start(extras);
        final String expected = activity.getString(R.string.DIVISION_NOT_FOUND);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // The selector stays open on this error and does not return a result.
        assertFalse(activity.isFinishing());
    }
}
