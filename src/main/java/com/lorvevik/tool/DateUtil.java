package com.lorvevik.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * @param seconds 时间戳 (秒), as the task lists carry it
     * @return the day as "yyyy-MM-dd"
     */
    public static String dateLong2yyyyMMdd(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
