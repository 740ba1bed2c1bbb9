/*
 * Supplies a Logger that sends every network log message to LogUtil at debug level under the
 * NetWork tag.
 */
package com.lorvevik.common.source.network.interceptor;

import com.lorvevik.tool.log.LogUtil;

/**
 * 网络日志的输出方式：写到 LogUtil
 */
public class LoggerFactory {

    private static final String TAG = "NetWork";

    public static LoggerInterceptor.Logger create() {
        return new LoggerInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.debug(TAG, message);
            }
        };
    }
}
