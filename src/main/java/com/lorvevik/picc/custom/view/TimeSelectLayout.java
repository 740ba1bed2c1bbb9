/*
 * Compound view that picks a time range either from preset buttons in a radio group (today, this
 * month, this year, all) or from two date pickers for start and end. It exposes the range as Unix
 * timestamps in seconds, with -1 meaning no bound. Checking a preset runs filterData, which sets
 * both stamps and clears the date texts. Picking a date clears the group check. Text watchers
 * restyle each date field whenever its text changes. Callers restore a saved range with
 * initTimeData and read it back through the getters.
 */
package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.log.LogUtil;

import java.util.Calendar;

/**
 * 时间选择控件
 */
public class TimeSelectLayout extends LinearLayout implements View.OnClickListener {
    private RadioGroup mRgTime;
    private SwitchRadioButton mRbTimeDay;
    private SwitchRadioButton mRbTimeMonth;
    private SwitchRadioButton mRbTimeYear;
    private SwitchRadioButton mRbTimeAll;
    private TextView mTvStartTime;
    private TextView mTvEndTime;

    /**
     * Start of the range in seconds since the epoch; -1 means no start. Set by presets, the start
     * picker, initTimeData and the reset methods.
     */
    private long mStartTimeStamp = -1;
    /**
     * End of the range in seconds, with the last second included; -1 means no end until
     * getEndTimeStamp fills one in.
     */
    private long mEndTimeStamp = -1;

    public TimeSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public TimeSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with this view as root, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_select, this);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        mRbTimeDay = view.findViewById(R.id.rb_time_day);
        mRbTimeMonth = view.findViewById(R.id.rb_time_month);
        mRbTimeYear = view.findViewById(R.id.rb_time_year);
        mRbTimeAll = view.findViewById(R.id.rb_time_all);
        mRgTime = view.findViewById(R.id.rg_time);
        mTvStartTime = view.findViewById(R.id.tv_start_time);
        mTvEndTime = view.findViewById(R.id.tv_end_time);
    }

    private void initEvent() {
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);

        mTvStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text after the change. Blank text gets the unchecked
                // background and the plain color; any other text gets the checked background and
                // the accent color.
                String text = mTvStartTime.getText().toString().trim();
                mTvStartTime.setBackground(TextUtils.isEmpty(text)
                        ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) : getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
                mTvStartTime.setTextColor(TextUtils.isEmpty(text)
                        ? getResources().getColor(R.color.color_d9000000) : getResources().getColor(R.color.color_e6405c));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        mTvEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = mTvEndTime.getText().toString().trim();
                mTvEndTime.setBackground(TextUtils.isEmpty(text)
                        ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) : getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
                mTvEndTime.setTextColor(TextUtils.isEmpty(text)
                        ? getResources().getColor(R.color.color_d9000000) : getResources().getColor(R.color.color_e6405c));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Fires on every check change, including clearCheck, which reaches filterData with no
        // checked id.
        mRgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                filterData();
            }
        });
    }

    /**
     * Reapplies the stored range. Because it reads through the getters, an open end after a set
     * start is first turned into today's end.
     */
    public void initTimeData() {
        initTimeData(getStartTimeStamp(), getEndTimeStamp());
    }

    public void initTimeData(long startDate, long endDate) {
        // Presets match only by exact equality with the values TimeUtil returns during this call.
        // A range that equals none of them is shown as custom dates.
        if (startDate == -1 && endDate == -1) {
            // Checking a preset fires the group listener, so filterData sets the stamps and clears
            // both texts.
            mRbTimeAll.setChecked(true);
        } else if (startDate == TimeUtil.getTodayStart() && endDate == TimeUtil.getTodayEnd()) {
            mRbTimeDay.setChecked(true);
        } else if (startDate == TimeUtil.getMonthFirstDay() && endDate == TimeUtil.getMonthLastDay()) {
            mRbTimeMonth.setChecked(true);
        } else if (startDate == TimeUtil.getYearFirstDay() && endDate == TimeUtil.getYearEndDay()) {
            mRbTimeYear.setChecked(true);
        } else {
            // The style is set here from the stamps, because a -1 bound leaves its text unchanged,
            // so no watcher fires for it.
            mTvStartTime.setBackground(startDate == -1
                    ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) : getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
            mTvStartTime.setTextColor(startDate == -1
                    ? getResources().getColor(R.color.color_d9000000) : getResources().getColor(R.color.color_e6405c));
            mTvEndTime.setBackground(endDate == -1
                    ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) : getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
            mTvEndTime.setTextColor(endDate == -1
                    ? getResources().getColor(R.color.color_d9000000) : getResources().getColor(R.color.color_e6405c));

            if (startDate != -1) {
                mStartTimeStamp = startDate;
                // Stamps are in seconds, so they are scaled to milliseconds before formatting.
                mTvStartTime.setText(TimeUtil.timeStamp2Date(startDate * 1000, "yyyy-MM-dd"));
            }
            if (endDate != -1) {
                mEndTimeStamp = endDate;
                mTvEndTime.setText(TimeUtil.timeStamp2Date(endDate * 1000, "yyyy-MM-dd"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both calendars start at the current moment; max stays at now unless narrowed below.
        Calendar max = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.tv_start_time:
                // Calendar months are zero-based, so this floor is 1 February 2018, at the current
                // time of day.
                min.set(2018, 1, 1);
                if (!TextUtils.isEmpty(mTvEndTime.getText().toString().trim())) {
                    // The start cannot be picked after a shown end. The check looks at the end
                    // text, so a preset end with empty text does not limit it.
                    max.setTimeInMillis(mEndTimeStamp * 1000);
                }
                setStartTime(min, max);
                break;
            case R.id.tv_end_time:
                min.set(2018, 1, 1);
                if (!TextUtils.isEmpty(mTvStartTime.getText().toString().trim())) {
                    // Likewise, the end cannot be picked before a start shown in its text field.
                    min.setTimeInMillis(mStartTimeStamp * 1000);
                }

                setEndTime(min, max);
                break;
            default:
                break;
        }
    }

    private void setStartTime(Calendar min, Calendar max) {
        // The picker opens on the max date. It is shown only when the context is a
        // FragmentActivity; otherwise nothing appears.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.
                            DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // clearCheck fires filterData with id -1, which returns at once, so the
                        // start set below survives. The end keeps whatever it held, even a preset
                        // end whose text is empty.
                        mRgTime.clearCheck();
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        // Midnight at the start of the chosen day in local time, in seconds. The
                        // leftover milliseconds taken from now are cut off by the division.
                        mStartTimeStamp =  (int) (cal.getTime().getTime() / 1000);
                        // monthOfYear is zero-based, so 1 is added for display. The text is not
                        // zero-padded (2020-3-5), unlike the yyyy-MM-dd format used in
                        // initTimeData.
                        mTvStartTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(min);
        dpd.setMaxDate(max);
        dpd.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));
        if (getContext() instanceof FragmentActivity) {
            dpd.show(((FragmentActivity) getContext()).getFragmentManager(), "Datepickerdialog");
        }
    }

    private void setEndTime(Calendar min, Calendar max) {
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog
                .newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.
                            DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        mRgTime.clearCheck();
                        Calendar cal = Calendar.getInstance();
                        // Midnight of the next day minus one second gives the last second of the
                        // chosen day: picking 2020-03-05 yields 2020-03-05 23:59:59. Calendar.set
                        // carries day 32 over into the next month.
                        cal.set(year, monthOfYear, dayOfMonth + 1, 0, 0, 0);
                        mEndTimeStamp = (int) (cal.getTime().getTime() / 1000) - 1;
                        // A start kept from a preset that lies after the chosen end is dropped.
                        if (mStartTimeStamp > mEndTimeStamp) {
                            mStartTimeStamp = -1;
                        }
                        mTvEndTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, max.get(Calendar.YEAR), max.get(Calendar.MONTH), max.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(min);
        dpd.setMaxDate(max);
        dpd.setVersion(com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));
        if (getContext() instanceof FragmentActivity) {
            dpd.show(((FragmentActivity) getContext()).getFragmentManager(), "Datepickerdialog");
        }
    }

    private void filterData() {
        int radioId = mRgTime.getCheckedRadioButtonId();
        // -1 means no button is checked, as after clearCheck from a date pick or a reset; the
        // stamps are then left as they are.
        if (radioId == -1) {
            return;
        }
        if (radioId == R.id.rb_time_day) {
            mStartTimeStamp = TimeUtil.getTodayStart();
            mEndTimeStamp = TimeUtil.getTodayEnd();
        } else if (radioId == R.id.rb_time_month) {
            mStartTimeStamp = TimeUtil.getMonthFirstDay();
            mEndTimeStamp = TimeUtil.getMonthLastDay();
        } else if (radioId == R.id.rb_time_year) {
            mStartTimeStamp = TimeUtil.getYearFirstDay();
            mEndTimeStamp = TimeUtil.getYearEndDay();
        } else if (radioId == R.id.rb_time_all) {
            mStartTimeStamp = -1;
            mEndTimeStamp = -1;
        }
        // Clearing the texts lets the watchers restore the unchecked style on both fields.
        mTvStartTime.setText("");
        mTvEndTime.setText("");
    }

    /**
     * 清除时间选择, 并将时间范围设为今年1月1号到年底
     */
    public void resetTimeYear() {
        // clearCheck reaches filterData with -1, so it cannot undo the year range set on the next
        // lines.
        mRgTime.clearCheck();
        mStartTimeStamp = TimeUtil.getYearFirstDay();
        mEndTimeStamp = TimeUtil.getYearEndDay();
        mTvStartTime.setText("");
        mTvEndTime.setText("");
    }

    /**
     * 清除时间选择
     */
    public void resetTimeAll() {
        // Same order as resetTimeYear, but both bounds become open.
        mRgTime.clearCheck();
        mStartTimeStamp = -1;
        mEndTimeStamp = -1;
        mTvStartTime.setText("");
        mTvEndTime.setText("");
    }

    public long getStartTimeStamp() {
        // Logs the start as a date; -1 is logged as one second before the epoch.
        LogUtil.info("TimeSelectLayout", "StartTime: " + TimeUtil.timeStamp2Date(mStartTimeStamp * 1000));
        return mStartTimeStamp;
    }

    public long getEndTimeStamp() {
        // An open end after a set start becomes the end of today. This is stored, so later reads
        // also return it.
        if (mStartTimeStamp != -1 && mEndTimeStamp == -1) {
            mEndTimeStamp = TimeUtil.getTodayEnd();
        }

        LogUtil.info("TimeSelectLayout", "EndTime: " + TimeUtil.timeStamp2Date(mEndTimeStamp * 1000));
        return mEndTimeStamp;
    }
}
