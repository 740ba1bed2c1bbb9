package com.lorvevik.tool.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储根目录. getStorage() and getSdCardPath() are the same root (the external storage), under
 * which the app keeps "/.picc-gago/picc/..." and "/gago/...".
 */
public class StorageUtils {

    public static File getStorage() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getSdCardPath() {
        return getStorage().getAbsolutePath();
    }

    /**
     * 应用缓存目录 (external when mounted, else internal) with the sub directory, created
     */
    public static File getCacheDirectory(Context context, String dirName) {
        File cacheDir = null;
        // Even when storage is mounted, getExternalCacheDir() can return null, so the internal
        // cache is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, dirName);
        // The mkdirs() result is ignored; the folder is returned whether or not it could be
        // created.
        dir.mkdirs();
        return dir;
    }
}
