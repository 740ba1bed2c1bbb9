package com.lorvevik.ui.widget.loading.model;

/**
 * The ordinal order matches the numbering in the comment below, from 0 to 4.
 */
public enum CornerLocation {
    /**
     * 0、普通矩形（无圆角）1、左上角为圆角 2、右上角为圆角 3、右下角为圆角 4、左下角为圆角
     */
    NONE, LEFTTOP, RIGHTTOP, RIGHTBOTTOM, LEFTBOTTOM
}
