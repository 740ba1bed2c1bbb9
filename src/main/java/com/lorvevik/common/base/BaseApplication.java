/*
 * Application root. attachBaseContext stores this instance as the global context, installs
 * MultiDex and calls a static init(Context) on each listed module application class by reflection.
 * onCreate then sets up a class-level activity list fed by lifecycle callbacks, puts a crash
 * handler in front of the previous default one, configures Recovery with MainActivity as its main
 * page, and installs LeakCanary unless running in the LeakCanary analyzer process. The activity
 * list backs isActivityExistent and isActivityOnlyExistent and is only ready once onCreate has
 * run.
 */
package com.lorvevik.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.lorvevik.common.MainActivity;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.preference.Preferences;
import com.squareup.leakcanary.LeakCanary;
import com.zxy.recovery.core.Recovery;

import io.objectbox.BoxStore;

import java.util.List;
import java.util.Stack;

public class BaseApplication extends Application {

    /**
     * base层日志处理的标记
     **/
    private static final String TAG = "common.BaseApplication";

    /*--------------------- Modules 开始---------------------*/
    /**
     * 其他module的Application完整类名
     */
    private static final String[] MODULESLIST = {"com.lorvevik.tool.base.ToolApplication",
            "com.lorvevik.ui.base.UiApplication"};
    /*--------------------- Modules 结束---------------------*/

    /**
     * App全局上下文
     **/
    private static BaseApplication sAppContext = null;

    /**
     * 记录当前已打开的Activity数量
     **/
    private int mForegroundActivityCount = 0;

    private boolean mTest = false;

    /**
     * 获取全局App Context
     **/
    public static BaseApplication getAppContext() {
        return sAppContext;
    }

    /**
     * 页面名称
     **/
    public static final String STATISTICS_PAGE_NAME = "page_name";
    /**
     * 页面进入时间
     **/
    public static final String STATISTICS_PAGE_START_TIME = "page_start_time";
    /**
     * 页面结束时间
     **/
    public static final String STATISTICS_PAGE_END_TIME = "page_end_time";
    /**
     * 页面持续时长
     **/
    public static final String STATISTICS_PAGE_DURATION = "page_duration";
    /**
     * 物联页面进入时间
     **/
    public static final String STATISTICS_TRACK_TYPE_LIVE = "page_live";

    private static BoxStore sBoxStore;// base数据库

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before anything else so getAppContext already returns this instance during the
        // module init calls below and before onCreate.
        sAppContext = this;
        // Installed before the reflective loop, because module classes may live in a secondary dex
        // that Class.forName could not load otherwise.
        MultiDex.install(this);
        // 各 module 的 Application 以 init(Context) 取得全局 Context; a module not in the build is skipped.
        for (String module : MODULESLIST) {
            try {
                // init is invoked with a null receiver, so each module must declare it as a public
                // static method taking one Context.
                Class.forName(module).getMethod("init", Context.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "module not initialised: " + module);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prepareActivityStackManagement();
        Log.i(TAG, "BaseApplication JPushInterface init()");

        // The previous handler is captured before being replaced, so the new one can pass every
        // crash on to it.
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable ex) {
                LogUtil.error(TAG, "!! Application Crashes !! " + ex.toString(), ex);
                // Stores the crash time in milliseconds as bugReportId, so the next launch can
                // tell that a crash happened.
                Preferences.build(getAppContext()).putString("bugReportId", String.valueOf(System.currentTimeMillis()));
                // Forwarding keeps the platform's normal crash handling; without it the process
                // would not terminate as usual.
                mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        });

        /**
         * Recovery 的初始化
         */
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(MainActivity.class)//这个 MainActivity 必须有
                .recoverEnabled(true)
                .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(this);

        /* Leak 内存泄露监测 */
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // Reached only in the main app process, because the analyzer-process branch above returns
        // first.
        LeakCanary.install(this);
    }

    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    /**
     * 此用于Activity栈管理
     **/
    private List<Class> mActivityList;

    public boolean isActivityExistent(Class<?> activityClz) {
        // A null class counts as present, while isActivityOnlyExistent treats null as absent.
        if (activityClz == null) return true;
        for (Class<?> clz : mActivityList) {
            if (activityClz.equals(clz)) return true;
        }
        return false;
    }

    /**
     * True only when exactly one activity class is recorded and it equals the given class, for
     * example [MainActivity] with MainActivity.
     */
    public boolean isActivityOnlyExistent(Class<?> activityClz) {
        if (activityClz == null) return false;
        if (mActivityList != null && mActivityList.size() == 1) {
            for (Class<?> clz : mActivityList) {
                if (activityClz.equals(clz)) return true;
            }
        }

        return false;
    }

    public void logoutAndLaunchLoginPage() {
    }

    /**
     * 单独注册 registerActivityLifecycleCallbacks ，用于管理 Activity 的生命周期
     */
    private void prepareActivityStackManagement() {
        // A Stack serves as an ordered list: add appends the newest class at the end.
        if (mActivityList == null) mActivityList = new Stack<Class>();
        else mActivityList.clear();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recreated activities are not added again when their class is still in the list
                // from the first creation; after a process restart the list is empty, so they are.
                if (savedInstanceState == null || !mActivityList.contains(activity.getClass())) {
                    mActivityList.add(activity.getClass());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destructions that end the activity remove its class; a configuration-change
                // destroy keeps the entry, which is what lets onActivityCreated skip re-adding it
                // on recreation.
                if (activity.isFinishing()) {
                    // The loop only confirms the class is present; remove(Object) then drops one
                    // entry of that class, so with two open instances of the same class one entry
                    // remains.
                    for (int i = mActivityList.size() - 1; i >= 0; i--) {
                        Class clz = mActivityList.get(i);
                        if (clz.equals(activity.getClass())) {
                            mActivityList.remove(activity.getClass());
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * The main process is the one named after the package; a process such as "pkg:remote" does not
     * match.
     */
    protected boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String process = "";
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : mActivityManager.getRunningAppProcesses()) {
            if (appProcessInfo.pid == pid) {
                process = appProcessInfo.processName;
                break;
            }
        }

        String mainpackname = getPackageName();

        // If no running process has our pid, process stays empty and the result is false.
        return process.equals(mainpackname);
    }

    public synchronized void finishAllActivity() {
        // The class list holds no instances to finish: the open activities are in the stack that
        // BaseActivity keeps in ActivityManagerUtils.
        ActivityManagerUtils.getInstance().finishAllActivity();
    }

    /**
     * 初始化调试
     */
    public void initUnitTests() {

    }
}
