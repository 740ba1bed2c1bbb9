package com.lorvevik.picc.checkbid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.ui.widget.CustomEditTextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Driving the screens as a user and the device do: a tap on a picker field, a choice in the picker
 * dialog, a row of a list, the activity started next, an intent passed between activities as a
 * device passes it, the permissions granted.
 */
public final class Ui {

    private Ui() {
    }

    /** A tap on a field that opens a picker (CustomEditTextView.setOnEditClickListener). */
    public static void tap(CustomEditTextView field) {
        View edit = field.getEditText();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        edit.dispatchTouchEvent(down);
        edit.dispatchTouchEvent(up);
    }

    /** Lays the view out at phone size, so that a list shows its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The shown row of the list whose text view of that id reads text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks the item of that name in the picker dialog (CustomSelectTypeDialog), once it shows. */
    public static void pick(String name) throws Exception {
        final View[] row = new View[1];
        TestBackend.waitFor(() -> (row[0] = pickerRow(name)) != null);
        if (row[0] == null) {
            throw new AssertionError("no " + name + " in a picker");
        }
        row[0].performClick();
    }

    private static View pickerRow(String name) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            RecyclerView list = dialog.isShowing() ? dialog.findViewById(R.id.recyclerView) : null;
            View row = list == null ? null : row(list, R.id.tv_name, name);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** The next activity of that class the activity started (others it started are skipped), or null. */
    public static Intent started(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The intent as another activity gets it on a device: its extras copied through a parcel
     * (in-process, Robolectric hands over the very objects).
     */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
