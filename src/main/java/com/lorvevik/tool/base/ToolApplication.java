package com.lorvevik.tool.base;

import android.content.Context;

/**
 * tool 模块的 Application 入口: holds the application context for the tool classes that have no
 * Context of their own (SharePreferenceUtils). BaseApplication calls {@link #init}
 * for each module it lists.
 */
public class ToolApplication {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
