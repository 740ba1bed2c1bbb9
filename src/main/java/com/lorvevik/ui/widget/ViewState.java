/*
 * Lists three display states a widget can take: normal, disabled or secondary.
 */
package com.lorvevik.ui.widget;

public enum ViewState {
    NORMAL, DISABLE, SECONDARY;
}
