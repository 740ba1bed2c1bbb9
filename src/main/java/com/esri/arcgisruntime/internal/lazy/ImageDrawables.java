/*
 * Converts between Android BitmapDrawable and other image forms: toPngBytes compresses a
 * drawable's bitmap into in-memory PNG bytes, and toDrawable turns a CoreImage into a BGRA bitmap
 * via ImageConverter and wraps it.
 */
package com.esri.arcgisruntime.internal.lazy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.internal.jni.CoreImage;

import java.io.ByteArrayOutputStream;

public class ImageDrawables {
    public static byte[] toPngBytes(BitmapDrawable drawable) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static BitmapDrawable toDrawable(CoreImage image, Resources resources) {
        BitmapDrawable drawable = null;
        if (image != null) {
            Bitmap bitmap = ImageConverter.toBitmap(image, ImageConverter.PixelFormat.BGRA);
            drawable = resources != null ? new BitmapDrawable(resources, bitmap) : new BitmapDrawable(bitmap);
            // The core image is released after conversion, so the caller must not use it
            // afterwards; a null image yields null.
            image.release();
        }

        return drawable;
    }
}
