package com.lorvevik.tool.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.google.gson.Gson;
import com.lorvevik.tool.DensityUtil;
import com.lorvevik.tool.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 图片处理
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 把附加信息 (as JSON) 写进 JPEG 的 EXIF UserComment
     *
     * @return the path
     */
    public static String writeExtraPicInfo(String path, Map<String, String> extraInfo) {
        // Null or empty info leaves the file untouched.
        if (extraInfo == null || extraInfo.isEmpty()) {
            return path;
        }
        try {
            // saveAttributes() rewrites the file in place. Failures are only logged and the same
            // path is returned, so callers cannot tell.
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, new Gson().toJson(extraInfo));
            exif.saveAttributes();
        } catch (IOException e) {
            LogUtil.error(TAG, "writeExtraPicInfo " + path + ": " + LogUtil.getStackTrace(e));
        }
        return path;
    }

    /**
     * 按需采样解码: the largest power-of-two reduction that keeps the image at least
     * reqWidth x reqHeight
     */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with 1000x700 requested gives 4 (1000x750), since 8 would
        // give 500 < 1000. An unreadable file has bounds of -1, so the loop does not run and the
        // decode returns null.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 左上角绘制文字 (one line per "\n")
     *
     * @param paddingLeft dp from the left edge
     * @param paddingTop  dp from the top edge
     * @param textSize    dp
     * @return a new bitmap with the text
     */
    public static Bitmap drawTextToLeftTop(Bitmap bitmap, String text, int paddingLeft, int paddingTop,
                                           int textSize, int color) {
        // Copied because the source may be immutable; the input bitmap is left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(DensityUtil.dip2px(textSize));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // ascent is negative, so subtracting it puts the top of the first line at paddingTop.
        float y = DensityUtil.dip2px(paddingTop) - metrics.ascent;
        for (String line : text.split("\n")) {
            canvas.drawText(line, DensityUtil.dip2px(paddingLeft), y, paint);
            y += lineHeight;
        }
        return result;
    }

    /**
     * 压缩为 JPEG (quality lowered in steps of 10 until at most maxSizeKb, or 10) and save to path
     */
    public static boolean compressImageAndSaveAsJpg(Bitmap bitmap, int maxSizeKb, String path) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // Sizes are whole KB, so 200 KB + 1023 bytes counts as 200. Quality stops at 10, and that
        // result is written even if it is still too large.
        while (stream.size() / 1024 > maxSizeKb && quality > 10) {
            quality -= 10;
            // Reset first, or the new JPEG would be appended to the old bytes.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            stream.writeTo(out);
            return true;
        } catch (IOException e) {
            LogUtil.error(TAG, "compressImageAndSaveAsJpg " + path + ": " + LogUtil.getStackTrace(e));
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables report -1; clamping to 1px keeps createBitmap from throwing.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
