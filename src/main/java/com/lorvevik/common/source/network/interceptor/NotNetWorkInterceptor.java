/*
 * When the device has no connected active network, rewrites the request to be answered from the
 * cache only; otherwise it forwards the request unchanged.
 */
package com.lorvevik.common.source.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvevik.common.base.BaseApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 判断网络是否连接：没有网络时只从缓存读取（没有缓存时 OkHttp 返回 504）
 */
public class NotNetWorkInterceptor implements Interceptor {

    public static NotNetWorkInterceptor create() {
        return new NotNetWorkInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isNetworkConnected()) {
            // FORCE_CACHE accepts stale entries of any age; its only-if-cached flag is also what
            // CacheInterceptor checks to leave the request alone.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }

    /**
     * 还没有 Application 上下文时无法判断，按有网络处理
     */
    static boolean isNetworkConnected() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, and so does a network that is still connecting
        // until isConnected is true.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
