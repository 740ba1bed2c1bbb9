/*
 * Maps the integer check-bid state codes -1 to 3 to a status label, an action-button label and a
 * circle color resource. The static lookups take a raw code and return an empty string, or the
 * black_90 color, for codes outside 0 to 3, so callers never get null.
 */
package com.lorvevik.picc.checkbid;

import com.lorvevik.picc.R;

import java.io.Serializable;

/**
 * 验标状态
 */

public enum  CheckDidStateEnum implements Serializable {
    DEFAULT(-1,"default","",R.color.black_90),
    UN_CHECK_BID(0,"未验标","开始验标",R.color.color_ffbc57),
    CHECK_BID_ING(1,"验标中","继续验标",R.color.color_638fff),
    CHECK_BID_RIGHT(2,"验标正常","",R.color.color_3dbd7d),
    CHECK_BID_ERROR(3,"验标异常","",R.color.color_db3c27);

    private int mCode;

    private String mState;

    private String mAction;

    private int mCircleColor;

    CheckDidStateEnum(int code,String state,String action,int circleColor){
        this.mCode = code;
        this.mState = state;
        this.mAction = action;
        this.mCircleColor = circleColor;
    }

    public static String getAction(int code){
        // Only codes 0 to 3 are looked up, so -1 also yields "", the same as DEFAULT's own action.
        if (code >= UN_CHECK_BID.getCode() && code <= CHECK_BID_ERROR.getCode()){
            return getEnum(code).getAction();
        }
        return "";
    }

    private String getAction(){
        return mAction;
    }

    public static String getState(int code){
        if (code >= UN_CHECK_BID.getCode() && code <= CHECK_BID_ERROR.getCode()){
            return getEnum(code).getState();
        }
        return "";
    }

    private String getState(){
        return mState;
    }

    public static int getCircleColor(int code){
        if (code >= UN_CHECK_BID.getCode() && code <= CHECK_BID_ERROR.getCode()){
            return getEnum(code).getCircleColor();
        }

        // Out-of-range codes get the same color that DEFAULT carries.
        return R.color.black_90;
    }

    private int getCircleColor(){
        return mCircleColor;
    }

    private int getCode(){
        return mCode;
    }

    public static CheckDidStateEnum getEnum(int code){
        // The bounds come from the first and last declared constants (-1 and 3), so this relies on
        // constants being declared in ascending code order; for example, code 7 returns DEFAULT
        // without scanning.
        if (code < values()[0].getCode() || code > values()[values().length - 1].getCode()){
            return DEFAULT;
        }

        for (CheckDidStateEnum type : values()){
            if (type.getCode() == code){
                return type;
            }
        }

        // With the current contiguous codes -1 to 3, every in-range code matches a constant, so
        // this line is not reached.
        return DEFAULT;
    }
}
