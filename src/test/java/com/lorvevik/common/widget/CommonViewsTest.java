/*
 * Robolectric tests that build two common widgets inside a started Activity. They check that
 * attributes or constructor arguments reach the widgets' views, and that clicks change visibility
 * or reach the listener.
 */
package com.lorvevik.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.common.R;
import com.lorvevik.common.update.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The common widgets inflate their layouts and bind what their code reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonViewsTest {

    @Test
    public void searchAddressViewReadsHintAndOpensEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These attributes take the place of layout XML values: hint_text should appear in the
        // hint view, and visible_tool_image set to false should hide the tool image.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hint_text, "搜索村庄")
                .addAttribute(R.attr.visible_tool_image, "false")
                .build();
        CustomSearchAddressView view = new CustomSearchAddressView(activity, attrs);

        TextView hint = view.findViewById(R.id.hintTextView);
        assertEquals("搜索村庄", hint.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.imageView).getVisibility());

        // Clicking the hint row should swap it for the edit field, leaving the hint row gone and
        // the edit text visible.
        view.findViewById(R.id.hintLinearLayout).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.hintLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.editTextView).getVisibility());
    }

    @Test
    public void updateDialogShowsVersionAndHidesLaterWhenForced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the click, because a captured
        // local must be effectively final.
        final boolean[] update = new boolean[1];
        // The final true is the forced case, which the test expects to hide the later button.
        UpdateDialog dialog = new UpdateDialog(activity, "2.1.0", "修复问题", true);
        dialog.setOnDialogClickListener(new UpdateDialog.DialogClickListener() {
            @Override
            public void onClickUpdate() {
                update[0] = true;
            }

            @Override
            public void onClickLater() {
            }
        });
        dialog.show();
        // Idling the main looper runs the work posted by show() before the dialog's views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_later).getVisibility());
        // A click on the update view should reach onClickUpdate and set the flag.
        dialog.findViewById(R.id.tv_update).performClick();
        assertTrue(update[0]);
    }
}
