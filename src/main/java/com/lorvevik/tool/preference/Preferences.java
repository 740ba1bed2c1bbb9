package com.lorvevik.tool.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 写入 (committed at once, so a value written in the crash handler is kept)
 */
public class Preferences {

    /**
     * This is also the file SharePreferenceUtils reads, so both classes see the same values.
     */
    static final String NAME = "tool_preferences";

    private final SharedPreferences mPreferences;

    private Preferences(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preferences build(Context context) {
        return new Preferences(context);
    }

    public Preferences putString(String key, String value) {
        // commit() blocks until the value is written; its result is ignored.
        mPreferences.edit().putString(key, value).commit();
        return this;
    }
}
