package com.lorvevik.common;

/**
 * 构建配置（调试版本）
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
