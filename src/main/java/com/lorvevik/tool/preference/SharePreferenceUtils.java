/*
 * Singleton that reads and writes ints in the same preferences file that Preferences writes
 * strings to.
 */
package com.lorvevik.tool.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvevik.tool.base.ToolApplication;

/**
 * SharedPreferences 读写 on the application context set in {@link ToolApplication}
 */
public class SharePreferenceUtils {

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static SharePreferenceUtils sInstance;

    private final SharedPreferences mPreferences;

    private SharePreferenceUtils(Context context) {
        // Uses Preferences.NAME, so values written through either class land in one file.
        mPreferences = context.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceUtils getInstance() {
        if (sInstance == null) {
            // ToolApplication must have stored its context before the first call.
            sInstance = new SharePreferenceUtils(ToolApplication.getContext());
        }
        return sInstance;
    }

    /**
     * @return the value, 0 if none is stored
     */
    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void put(String key, int value) {
        // apply writes to disk asynchronously, unlike the commit used by Preferences.
        mPreferences.edit().putInt(key, value).apply();
    }
}
