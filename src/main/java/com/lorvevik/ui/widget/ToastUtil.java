/*
 * Static toast helper that takes its context from UiApplication.getContext(), so callers pass only
 * text or a string resource id. All four public methods funnel into show, which hops to the main
 * thread when needed. It cancels the toast still on screen and then shows a new short toast,
 * keeping one static reference.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorvevik.ui.base.UiApplication;

/**
 * 全局 Toast：不需要传入 Context，使用应用的 Application。
 * 同一时刻只保留一个 Toast，新的提示替换旧的；非主线程的调用转到主线程显示。
 */
public class ToastUtil {

    private static Toast sToast;
    /**
     * Bound to the main looper so that posts from any thread run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        // The resource is resolved on the calling thread, before any hop to the main thread.
        show(getContext().getString(resId));
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(int resId) {
        show(getContext().getString(resId));
    }

    private static void show(final CharSequence message) {
        // Off the main thread, the same call is posted to the main handler and returns at once;
        // the toast appears later, after the current main-thread work finishes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
            return;
        }
        // Cancelling the previous toast makes a new message replace it at once instead of queueing
        // behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static Context getContext() {
        return UiApplication.getContext();
    }
}
