package com.lorvevik.tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共用的后台线程池
 */
public class ExecutorServiceUtil {

    private static ExecutorService sExecutorService;

    public static synchronized ExecutorService getExecutorService() {
        if (sExecutorService == null) {
            sExecutorService = Executors.newCachedThreadPool();
        }
        return sExecutorService;
    }
}
