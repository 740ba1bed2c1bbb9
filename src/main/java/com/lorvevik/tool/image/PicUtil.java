package com.lorvevik.tool.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片保存. Relative folders are under {@link StorageUtils#getStorage()}; callbacks get the
 * absolute path of the saved file.
 */
public class PicUtil {

    private static final String TAG = "PicUtil";

    public interface FileCallBack {
        void onSuccess(String filePath);
    }

    /**
     * 签名保存为 PNG (transparent background kept) in the sign picture folder
     *
     * @return the file, or null if it could not be written
     */
    public static File addPngSignatureToGallery(Context context, Bitmap signature) {
        File file = new File(FileUtils.getAppSignPictureDirectoryOnExternalStorage(),
                String.format("Signature_%d.png", System.currentTimeMillis()));
        // On a failed write nothing is broadcast and null is returned.
        if (!save(signature, Bitmap.CompressFormat.PNG, file)) {
            return null;
        }
        // Asks the media scanner to index the file so galleries show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * 保存为 JPEG "&lt;ms&gt;.jpg" in relativeDir; a null bitmap saves nothing
     */
    public static void saveBitmap2File(Context context, Bitmap bitmap, String relativeDir, FileCallBack callBack) {
        saveBitmapToFile(context, bitmap, relativeDir, callBack);
    }

    /**
     * 保存为 JPEG "&lt;ms&gt;.jpg" in relativeDir; a null bitmap saves nothing
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String relativeDir, FileCallBack callBack) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(StorageUtils.getStorage(), relativeDir);
        // The mkdirs() result is ignored; if the folder is missing, the write fails and is logged.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // The callback runs only on success, on the calling thread; a failure gives no callback.
        if (save(bitmap, Bitmap.CompressFormat.JPEG, file) && callBack != null) {
            callBack.onSuccess(file.getAbsolutePath());
        }
    }

    /**
     * @return the absolute paths of the jpg/jpeg/png files in the folder (none if it is missing)
     */
    public static List<String> getPictures(String dir) {
        List<String> pictures = new ArrayList<>();
        // null when the folder is missing, is not a folder, or cannot be read.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return pictures;
        }
        for (File file : files) {
            // Lower-cased so .JPG and .Png match too; the listing order is not sorted.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                pictures.add(file.getAbsolutePath());
            }
        }
        return pictures;
    }

    private static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the best JPEG, and PNG ignores it. A false from compress() also
            // counts as failure.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtil.error(TAG, "save " + file + ": " + LogUtil.getStackTrace(e));
            return false;
        }
    }
}
