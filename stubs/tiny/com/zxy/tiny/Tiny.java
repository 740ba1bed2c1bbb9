/*
 * Stand-in for Tiny (the Tiny image-compression library is not served). It compresses for real:
 * source(bytes).asBitmap().withOptions(options).compress(callback) decodes the picture, encodes it
 * as a JPEG at options.quality with Bitmap.compress, decodes that JPEG back and hands the result to
 * the callback (on the calling thread).
 */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.callback.BitmapCallback;

import java.io.ByteArrayOutputStream;

public class Tiny {

    private static final Tiny sInstance = new Tiny();

    public static Tiny getInstance() {
        return sInstance;
    }

    public BitmapRequest source(byte[] data) {
        return new BitmapRequest(data);
    }

    public static class FileCompressOptions {
        /** JPEG quality, 0-100 */
        public int quality = 76;
    }

    public static class BitmapRequest {

        private final byte[] mData;
        private FileCompressOptions mOptions = new FileCompressOptions();

        BitmapRequest(byte[] data) {
            mData = data;
        }

        public BitmapRequest asBitmap() {
            return this;
        }

        public BitmapRequest withOptions(FileCompressOptions options) {
            mOptions = options;
            return this;
        }

        /**
         * Runs and calls back on the calling thread here; Tiny's compress works off the main
         * thread and calls back on it.
         */
        public void compress(BitmapCallback callback) {
            Bitmap source = mData == null ? null : BitmapFactory.decodeByteArray(mData, 0, mData.length);
            if (source == null) {
                callback.callback(false, null, new IllegalArgumentException("source is not a decodable image"));
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.JPEG, mOptions.quality, out);
            byte[] jpeg = out.toByteArray();
            Bitmap result = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            callback.callback(result != null, result != null ? result : source, null);
        }
    }
}
