package com.lorvevik.ui.widget;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局 Toast：不需要传入 Context，使用应用的 Application。
 * 同一时刻只保留一个 Toast，新的提示替换旧的；非主线程的调用转到主线程显示。
 */
public class ToastUtil {

    private static Context sAppContext;
    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(getContext().getString(resId));
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(int resId) {
        show(getContext().getString(resId));
    }

    private static void show(final CharSequence message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 当前进程的 Application（ActivityThread.currentApplication()，框架公开给进程内的入口）。
     */
    private static Context getContext() {
        if (sAppContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sAppContext = application;
            } catch (Exception e) {
                throw new IllegalStateException("ToastUtil: no application context", e);
            }
        }
        return sAppContext;
    }
}
