package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.lorvevik.picc.R;

/**
 * Radio button drawn as a chip with no radio mark: red outline and text when checked, grey
 * when not, like the date fields beside it in TimeSelectLayout.
 */
public class SwitchRadioButton extends AppCompatRadioButton {

    public SwitchRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the radio circle so that only the background and text show the state.
        setButtonDrawable(null);
        // Applied here as well, so the initial state is drawn even if setChecked is never called.
        updateLook();
    }

    @Override
    public void setChecked(boolean checked) {
        // Every checked-state change through setChecked, including one made by a RadioGroup,
        // refreshes the look.
        super.setChecked(checked);
        updateLook();
    }

    private void updateLook() {
        setBackgroundResource(isChecked() ? R.drawable.rb_bg_red_ckecked : R.drawable.rb_bg_red_unckecked);
        setTextColor(getResources().getColor(isChecked() ? R.color.color_e6405c : R.color.color_d9000000));
    }
}
