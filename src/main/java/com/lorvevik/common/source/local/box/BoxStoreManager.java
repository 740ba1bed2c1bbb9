/*
 * Creates and holds the single ObjectBox BoxStore for the process. getInstance records the
 * generated model class and a context in static fields and builds the store by calling that
 * class's static builder method through reflection; getBoxStore returns the store and, if it is
 * still null, retries that setup from the saved fields before throwing. Build failures are logged
 * and swallowed, leaving the store null, so a later call can try again.
 */
package com.lorvevik.common.source.local.box;

import android.content.Context;

import com.lorvevik.common.BuildConfig;
import com.lorvevik.common.base.BaseApplication;
import com.lorvevik.tool.log.LogUtil;

import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.android.AndroidObjectBrowser;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 提供 BoxStore
 */

public class BoxStoreManager {

    private static final String TAG = "BoxStoreManager";
    private static Class sClass = null;
    private static File sPath = null;
    private static volatile BoxStoreManager sSingleton = null;
    /**
     * Held statically so DAOs reach it through getBoxStore without a manager reference.
     */
    private static BoxStore sBoxStore = null;
    private static Context sContext = null;

    private BoxStoreManager() {

        initBoxStore();
    }

    public static BoxStoreManager getInstance(Class cls, Context context) {
        // Checking the store as well as the singleton means a manager whose build failed is
        // replaced by a new one that tries again.
        if (sSingleton == null || sBoxStore == null) {
            synchronized (BoxStoreManager.class) {
                if (sSingleton == null || sBoxStore == null) {
                    // A null class is only logged; the build then fails inside initBoxStore and
                    // the store remains null.
                    if (cls == null) {
                        LogUtil.error(TAG, "boxStoreClass == null");
                    }
                    sClass = cls;
                    sContext = context;
                    sSingleton = new BoxStoreManager();
                }
            }
        }
        return sSingleton;
    }

    public static BoxStoreManager getInstance(Class cls, File path, Context application) {
        sPath = path;
        return getInstance(cls, application);
    }

    private void initBoxStore() {
        try {
            Method method = getBuildMethod();
            // The builder method is static, so the receiver argument is ignored; a null method
            // from getBuildMethod makes invoke throw, which the catch below absorbs.
            BoxStoreBuilder boxStoreBuilder = (BoxStoreBuilder) method.invoke(sClass);
            // The store is bound to the application context from BaseApplication, not to the
            // context passed to getInstance.
            sBoxStore = boxStoreBuilder.androidContext(BaseApplication.getAppContext()).build();
            // In debug builds the ObjectBox browser is started for inspecting data on the device.
            if (BuildConfig.DEBUG) {
                boolean available = BoxStore.isObjectBrowserAvailable();
                if (BuildConfig.DEBUG) {
                    new AndroidObjectBrowser(sBoxStore).start(BaseApplication.getAppContext());
                }
                LogUtil.error(TAG, "BoxStore.isObjectBrowserAvailable(): " + available);
            }
            LogUtil.error(TAG, "BoxStore ===========>: " + sBoxStore);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "BoxStoreBuilder调用invoke异常 ： " + LogUtil.getStackTrace(e));
        }
    }

    private Method getBuildMethod() {
        try {
            Method method = sClass.getDeclaredMethod("builder");
            return method;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "没有找到MyObjectBox的build方法");
        }
        return null;
    }

    /**
     * Rejects a null method and any return type whose simple name is not BoxStoreBuilder.
     */
    private Class getBuilderReturnType(Method method) {
        if (method == null) {
            throw new IllegalArgumentException("method == null");
        }
        Class temp = method.getReturnType();
        if (!temp.getSimpleName().equals("BoxStoreBuilder")) {
            throw new RuntimeException("MyObjectBox的build方法返回错误");
        }
        return temp;
    }

    public static BoxStore getBoxStore() {

        LogUtil.error(TAG, "getBoxStore() sBoxStore is: " + sBoxStore);
        LogUtil.error(TAG, "getBoxStore() sClass is: " + sClass);
        LogUtil.error(TAG, "getBoxStore() sPath is: " + sPath);
        LogUtil.error(TAG, "getBoxStore() sContext is: " + sContext);
        LogUtil.error(TAG, "getBoxStore() Thread is:" + Thread.currentThread());

        // Example: if getInstance was never called, sClass is null, the reflective lookup fails,
        // the store stays null and this throws a RuntimeException.
        if (sBoxStore == null) {

            LogUtil.error(TAG, "getBoxStore() sBoxStore is: " + sBoxStore);
            LogUtil.error(TAG, "getBoxStore() sClass is: " + sClass);
            LogUtil.error(TAG, "getBoxStore() sPath is: " + sPath);
            LogUtil.error(TAG, "getBoxStore() sContext is: " + sContext);
            LogUtil.error(TAG, "getBoxStore() Thread is:" + Thread.currentThread());

            BoxStoreManager boxStoreManager = getInstance(sClass, sPath, sContext);

            if (boxStoreManager == null) {
                LogUtil.error(TAG, "getBoxStore() boxStoreManager is null");
            }

            LogUtil.error(TAG, "getBoxStore() double check sBoxStore is: " + sBoxStore);

            if (sBoxStore == null) {
                throw new RuntimeException("BoxStore为空，没有初始化");
            }
        }
        return sBoxStore;
    }
}
