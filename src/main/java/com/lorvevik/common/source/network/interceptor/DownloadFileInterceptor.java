/*
 * Replaces a successful response body with a small JSON document that holds the whole body
 * Base64-encoded, so a JSON converter can parse a binary download.
 */
package com.lorvevik.common.source.network.interceptor;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件：成功返回的二进制内容包装成 JSON {"bytes":"<base64>"}，由 BaseFunction 解析成 DownloadNetEntity
 */
public class DownloadFileInterceptor implements Interceptor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static DownloadFileInterceptor create() {
        return new DownloadFileInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Failed responses and responses without a body pass through untouched.
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        // Reads the whole body into memory; Base64 grows it by a third, e.g. 3 MB becomes 4 MB of
        // text.
        byte[] bytes = response.body().bytes();
        String json = "{\"bytes\":\"" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\"}";
        // Content-Length is removed because it gave the size of the original bytes, not of the new
        // JSON body.
        return response.newBuilder()
                .removeHeader("Content-Length")
                .body(ResponseBody.create(JSON, json))
                .build();
    }
}
