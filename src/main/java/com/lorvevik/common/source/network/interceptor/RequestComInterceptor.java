/*
 * Adds "Accept: application/json" to each request that has no Accept header.
 */
package com.lorvevik.common.source.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公用的头部信息：声明客户端接收 JSON（调用方已设置时不覆盖）
 */
public class RequestComInterceptor implements Interceptor {

    public static RequestComInterceptor create() {
        return new RequestComInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only a missing header is filled in; a request that already sets Accept, e.g. for an
        // image, keeps its own value.
        if (request.header("Accept") == null) {
            request = request.newBuilder().header("Accept", "application/json").build();
        }
        return chain.proceed(request);
    }
}
