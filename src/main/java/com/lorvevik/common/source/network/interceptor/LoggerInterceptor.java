/*
 * At BODY level, logs the request line, headers and text body before sending it. It then logs the
 * response status, URL, elapsed time, headers and up to 64 KB of text body. Each side is collected
 * into one string and passed to the Logger in a single call. At NONE the request is only
 * forwarded. The level is a plain field read on each call, so a change applies to the next
 * request.
 */
package com.lorvevik.common.source.network.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络日志拦截器：BODY 级别输出请求与响应的行、头和文本内容（文件等二进制内容只输出长度）
 */
public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Limit for logged response text; peekBody copies at most this many bytes, so the real body
     * stays unread for the caller.
     */
    private static final long MAX_BODY_LOG = 64 * 1024;

    public enum Level {
        NONE,
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private Logger mLogger;
    private Level mLevel = Level.NONE;

    public LoggerInterceptor(Logger logger) {
        mLogger = logger;
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        appendHeaders(log, request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // A text request body is written into a separate buffer to read it and is logged
            // whole, with no size limit.
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                log.append(buffer.readString(UTF8)).append('\n');
            } else {
                // contentLength is -1 when unknown, which prints "(-1-byte body omitted)".
                log.append("(").append(requestBody.contentLength()).append("-byte body omitted)\n");
            }
        }
        mLogger.log(log.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logs the failure and rethrows, so the caller still gets the original exception.
            mLogger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)\n");
        appendHeaders(log, response.headers());
        ResponseBody body = response.body();
        if (body != null) {
            // Encoded bodies such as gzip are not logged as text, since their bytes are not
            // readable.
            if (isText(body.contentType()) && response.header("Content-Encoding") == null) {
                // A body longer than 64 KB is logged cut off at that size.
                log.append(response.peekBody(MAX_BODY_LOG).string()).append('\n');
            } else {
                log.append("(").append(body.contentLength()).append("-byte body omitted)\n");
            }
        }
        mLogger.log(log.toString());
        return response;
    }

    private void appendHeaders(StringBuilder log, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
    }

    private boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
