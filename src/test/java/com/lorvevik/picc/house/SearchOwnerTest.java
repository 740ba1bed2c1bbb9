/*
 * Walks the owner search from the house map. The map's search icon starts SearchOwnerActivity for
 * a result, and the test builds that screen from the same intent. It searches a name fragment and
 * picks a row, then feeds the search screen's result intent back into the map by hand. The map is
 * then checked for the picked owner's house.
 */
package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.house.search.SearchOwnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The owner search of the house entry: owners found by name in the house register; the picked
 * one is shown on the house map.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOwnerTest {

    @Test
    public void pickedOwnerIsShownOnTheMap() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        ActivityController<HouseMapEntryActivity> host = Robolectric.buildActivity(HouseMapEntryActivity.class, new Intent()).setup();
        host.get().findViewById(R.id.searchImageView).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(SearchOwnerActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity, so the test builds it from the
        // recorded intent.
        final SearchOwnerActivity search = Robolectric.buildActivity(SearchOwnerActivity.class, started.intent).setup().get();
        EditText name = search.findViewById(R.id.ui_search_edit);
        name.setText("陈");
        // Firing IME_ACTION_SEARCH starts the search, as the keyboard's search key would.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = search.findViewById(R.id.recyclerView);
        // The seed holds two owners matching the fragment; the results arrive asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("陈大文", Ui.rowText(list, 0, R.id.tv_owner));
        assertEquals("从化区太平镇钱岗村2号", Ui.rowText(list, 1, R.id.tv_address));

        // The second row is picked, so the map must show that owner's house and not the first
        // row's.
        list.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Pause, then deliver the result, then resume, the same order in which a real result
        // reaches the host.
        host.pause();
        shadowOf(host.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        host.resume();

        assertEquals("陈小明", Ui.text(host.get(), R.id.tv_name));
        assertEquals("1层", Ui.text(host.get(), R.id.tv_floor));
        assertEquals("钱岗村", Ui.text(host.get(), R.id.tv_current_location));
        // The info panel appears only once a house is shown.
        assertTrue(host.get().findViewById(R.id.rl_info).isShown());
    }
}
