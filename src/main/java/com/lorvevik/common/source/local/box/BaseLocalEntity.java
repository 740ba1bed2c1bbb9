package com.lorvevik.common.source.local.box;

/**
 * 本地数据库
 */
public class BaseLocalEntity {
}
