/*
 * Wraps each request that has a body in a RequestBody that takes its type and length from the
 * original. The wrapper writes through a counting sink and reports the running byte count to the
 * listener. Requests without a body are forwarded untouched.
 */
package com.lorvevik.common.source.network.interceptor;

import com.lorvevik.common.source.network.callback.UploadFileProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传文件的拦截器：把整个请求体的写出进度报告给 UploadFileProgressListener
 */
public class UploadFileInterceptor implements Interceptor {

    private UploadFileProgressListener mListener;

    public UploadFileInterceptor(UploadFileProgressListener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        final RequestBody body = request.body();
        // The count lives inside writeTo, so each write of the body, including a retried one,
        // starts again from zero.
        RequestBody progressBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // An unknown length is -1, in which case the done flag never becomes true.
                final long total = contentLength();
                // The counting sink sits between Okio's buffer and the real sink, so the listener
                // sees one call per chunk the buffer emits, not one per write made by the body.
                BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                    private long mWritten = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        mWritten += byteCount;
                        // Called on the thread doing the network write, e.g. chunks of 8192, 8192
                        // and 3616 toward a total of 20000 report 8192, 16384 and 20000, and only
                        // the last one with done true.
                        mListener.onUploadProgress(total, mWritten, mWritten == total);
                    }
                });
                body.writeTo(countingSink);
                // The flush pushes out bytes still held in the buffer; without it the last chunk
                // would be neither sent nor reported.
                countingSink.flush();
            }
        };
        // Keeps the original method and replaces only the body.
        return chain.proceed(request.newBuilder().method(request.method(), progressBody).build());
    }
}
