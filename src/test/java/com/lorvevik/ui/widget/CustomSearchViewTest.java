/*
 * Builds the search view directly without a layout and checks its two callbacks: the search action
 * on the text field hands the typed text to the result listener once, and the cancel button
 * reaches the cancel listener.
 */
package com.lorvevik.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSearchViewTest {

    @Test
    public void handsTheTextToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // With null attributes the view must set itself up from its own layout alone.
        CustomSearchView searchView = new CustomSearchView(app, null);
        final List<String> results = new ArrayList<>();
        final List<View> cancels = new ArrayList<>();
        searchView.setOnSearchResultListener(new CustomSearchView.OnSearchResultListener() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });
        searchView.setOnCancelClickListener(new CustomSearchView.OnCancelClickListener() {
            @Override
            public void onClick(View view) {
                cancels.add(view);
            }
        });

        EditText editText = searchView.findViewById(R.id.ui_search_edit);
        editText.setText("王家村");
        // Fires the keyboard's search action directly, without any key events.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, results.size());
        assertEquals("王家村", results.get(0));

        searchView.findViewById(R.id.ui_search_cancel).performClick();
        assertEquals(1, cancels.size());
    }
}
