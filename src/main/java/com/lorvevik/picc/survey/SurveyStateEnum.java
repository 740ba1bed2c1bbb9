/*
 * Maps an integer survey-status code to a status label, an action-button label and a colour
 * resource for that status. Callers use the static getAction, getState and getCircleColor, which
 * accept codes 0 to 3 and look the constant up through getEnum. Any other code, including -1, gets
 * an empty string or black_90 instead of the DEFAULT constant's own values. getEnum returns
 * DEFAULT when no declared code matches.
 */
package com.lorvevik.picc.survey;

import com.lorvevik.picc.R;

import java.io.Serializable;

/**
 * 查勘状态 枚举
 */


public enum SurveyStateEnum  implements Serializable {

    /**
     * DEFAULT must stay first and UN_RECEIVE last, because getEnum takes its lower and upper
     * bounds from the first and last declared constants.
     */
    DEFAULT(-1,"default","", R.color.black_90),
    WAIT_SURVEY(0, "待查勘", "开始查勘", R.color.color_ffbc57),
    SURVEYING(1, "查勘中", "继续查勘", R.color.color_638fff),
    SURVEYED(2, "已查勘", "", R.color.color_3dbd7d),
    UN_RECEIVE(3, "待领取", "领取任务", R.color.pd_red);

    SurveyStateEnum(int code, String state, String action, int color){
        this.mCode = code;
        this.mState = state;
        this.mAction = action;
        this.mCircleColor = color;
    }

    private int mCode;

    private String mState;

    private String mAction;

    private int mCircleColor;

    public static String getAction(int code) {
        // The hard-coded 0..3 range has to follow the declared codes. For example, -1 returns ""
        // here rather than DEFAULT's "default" label.
        if (code >= 0 && code <= 3) {
            return getEnum(code).getAction();
        }
        return "";
    }

    private String getAction() {
        return mAction;
    }

    public static String getState(int code) {
        if (code >= 0 && code <= 3) {
            return getEnum(code).getState();
        }
        return "";
    }

    private String getState() {
        return mState;
    }

    public static int getCircleColor(int code) {
        if (code >= 0 && code <= 3) {
            return getEnum(code).getCircleColor();
        }
        return R.color.black_90;
    }

    private int getCircleColor() {
        return mCircleColor;
    }

    public static SurveyStateEnum getEnum(int code){

        SurveyStateEnum[] values = SurveyStateEnum.values();

        // Fast rejection before the linear scan: with the current constants the range is -1..3, so
        // code 5 returns DEFAULT straight away.
        if (code  < values[0].getCode() || code > values()[values().length - 1].getCode()){
            return DEFAULT;
        }

        for (SurveyStateEnum surveyStateEnum : values()) {
            if (surveyStateEnum.getCode() == code){
                return surveyStateEnum;
            }
        }

        return DEFAULT;
    }

    private int getCode() {
        return mCode;
    }
}
