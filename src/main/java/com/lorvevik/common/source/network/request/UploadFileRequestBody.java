/*
 * Wraps the request body of one named file and writes it through a counting sink. For each chunk
 * it tells UploadFileProcessManager the chunk size, the running total and the full length under
 * that file name.
 */
package com.lorvevik.common.source.network.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传文件的请求体：写出时把每段写入的字节数报告给 UploadFileProcessManager
 */
public class UploadFileRequestBody extends RequestBody {

    private String mFileName;
    private RequestBody mRequestBody;
    private UploadFileProcessManager mManager;

    public UploadFileRequestBody(String fileName, RequestBody requestBody, UploadFileProcessManager manager) {
        mFileName = fileName;
        mRequestBody = requestBody;
        mManager = manager;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read before writing; -1 means the wrapped body does not know its size.
        final long total = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long mWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mWritten += byteCount;
                // Both the chunk size and the running total are passed, e.g. chunks of 4096 then
                // 1000 on a 5096-byte file give (4096, 4096, 5096) and then (1000, 5096, 5096).
                mManager.updateSingleProcess(mFileName, byteCount, mWritten, total);
            }
        });
        mRequestBody.writeTo(countingSink);
        // Pushes out the last buffered bytes, and with them the last progress report.
        countingSink.flush();
    }
}
