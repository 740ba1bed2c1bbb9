/*
 * Integer photo type codes from 0 to 7, matched against group types; the detail activity subtracts
 * HOUSE_ALL_VIEW from any type at or above it to get a group index.
 */
package com.lorvevik.picc.shot.detail;

/**
 * 图片type分类
 */
public class RowPhotosDetailConstants {

    public static final int CLOSE_VIEW = 0;
    public static final int DISTANT_VIEW = 1;
    public static final int FEATURE_VIEW = 2;
    public static final int OVERALL_VIEW = 3;
    public static final int WORKER_VIEW = 4;
    public static final int HOUSE_ALL_VIEW = 5;
    public static final int HOUSE_TOP_VIEW = 6;
    public static final int HOUSE_BODY_VIEW = 7;
}
