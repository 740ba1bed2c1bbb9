/*
 * Adds every entry of a map supplied by the caller as a header on each outgoing request.
 */
package com.lorvevik.common.source.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上调用方传入的请求头（如 Content-Type、token）
 */
public class DecorateHeaderInterceptor implements Interceptor {

    private Map<String, String> mHeaderMap;

    public DecorateHeaderInterceptor(Map<String, String> headerMap) {
        mHeaderMap = headerMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : mHeaderMap.entrySet()) {
            // header replaces an existing value with the same name, so map entries override
            // headers already on the request; the map is read on each call, so later changes apply
            // to later requests.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
