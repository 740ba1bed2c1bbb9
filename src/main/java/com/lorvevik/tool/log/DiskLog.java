package com.lorvevik.tool.log;

import com.lorvevik.tool.file.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件: every LogUtil line is appended (synchronously, so a crash's last lines are kept) to
 * "/.picc-gago/picc/log/log.txt" under the storage root.
 */
public class DiskLog {

    private static DiskLog sInstance;

    private final File mLogFile = new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/log/log.txt");
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized write().
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    private DiskLog() {
    }

    public static synchronized DiskLog getInstance() {
        if (sInstance == null) {
            sInstance = new DiskLog();
        }
        return sInstance;
    }

    public File getLogFile() {
        return mLogFile;
    }

    synchronized void write(String level, String tag, String message) {
        // Created again on each write, so logging to the file resumes once storage becomes
        // writable.
        mLogFile.getParentFile().mkdirs();
        // Appends and closes once per line, so nothing is left in a buffer if the process dies.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(mLogFile, true), StandardCharsets.UTF_8)) {
            writer.write(mDateFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            // 存储不可写 (no permission yet): the line stays in logcat only
        }
    }
}
