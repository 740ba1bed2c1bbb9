package com.lorvevik.tool;

import java.util.UUID;

/**
 * 唯一标识
 */
public class IdentityUtil {

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
