/*
 * Reads an input stream to its end, 4 KB at a time, into memory and returns the bytes decoded as
 * UTF-8 text.
 */
package com.lorvevik.common.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 更新相关的工具方法
 */
public class UpdateUtil {

    /**
     * 按 UTF-8 读出整个输入流并关闭它
     */
    public static String readString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at end of stream, and copying just count bytes keeps a short
            // last read from adding stale buffer contents.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when a read fails, so the caller must not use it
            // afterwards.
            input.close();
        }
        return output.toString("UTF-8");
    }
}
