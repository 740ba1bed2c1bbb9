/*
 * Sends each message to logcat and then appends the same text to the DiskLog file. The level
 * letter is passed along so both records match.
 */
package com.lorvevik.tool.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志: to logcat and to the {@link DiskLog} file
 */
public class LogUtil {

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
        DiskLog.getInstance().write("V", tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
        DiskLog.getInstance().write("D", tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
        DiskLog.getInstance().write("I", tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
        DiskLog.getInstance().write("W", tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
        DiskLog.getInstance().write("E", tag, message);
    }

    /**
     * The file gets the stack trace as text after the message, because DiskLog.write only takes a
     * string.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
        DiskLog.getInstance().write("E", tag, message + "\n" + getStackTrace(throwable));
    }

    /**
     * Prints the full trace, including causes, into a StringWriter and returns it. A null
     * throwable throws NullPointerException.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
