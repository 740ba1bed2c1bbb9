/*
 * Rewrites each request that is not already cache-only so it accepts a cached response up to 60
 * seconds stale.
 */
package com.lorvevik.common.source.network.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络缓存：有网络时 60 秒内的缓存直接使用；没有网络时的强制缓存由 NotNetWorkInterceptor 设置
 */
public class CacheInterceptor implements Interceptor {

    private static final int CACHE_MAX_STALE_SECONDS = 60;

    public static CacheInterceptor create() {
        return new CacheInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests marked only-if-cached, such as the offline ones, are left as they are; any
        // other request has its Cache-Control replaced.
        if (!request.cacheControl().onlyIfCached()) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().maxStale(CACHE_MAX_STALE_SECONDS, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
