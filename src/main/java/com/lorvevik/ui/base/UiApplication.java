package com.lorvevik.ui.base;

import android.content.Context;

/**
 * ui 模块的 Application 入口: holds the application context for the ui classes that have no
 * Context of their own (ToastUtil). BaseApplication calls {@link #init}
 * for each module it lists.
 */
public class UiApplication {

    private static Context sContext;

    /**
     * Each call replaces the stored context. Until the first call, getContext() returns null.
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
