package com.lorvevik.tool;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * JSON 格式化 (for logs)
 */
public class JsonUtil {

    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(JsonParser.parseString(json));
    }
}
