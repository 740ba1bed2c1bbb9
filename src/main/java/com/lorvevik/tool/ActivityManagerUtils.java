package com.lorvevik.tool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理: every BaseActivity adds itself on create and leaves on destroy.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils sInstance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManagerUtils();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 移出栈并结束该 Activity (one already being destroyed, as from its onDestroy, is only removed)
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        while (!mActivityStack.isEmpty()) {
            finishActivity(mActivityStack.peek());
        }
    }

    /**
     * 退出应用: 结束所有 Activity
     */
    public void exit(Context context) {
        finishAllActivity();
    }
}
