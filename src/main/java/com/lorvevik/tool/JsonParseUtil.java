package com.lorvevik.tool;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与实体互转 (Gson). A malformed body throws com.google.gson.JsonParseException (its
 * JsonSyntaxException subclass) to the caller.
 */
public class JsonParseUtil {

    private static final Gson sGson = new Gson();

    public static <T> T jsonToMode(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static <T> T jsonToMode(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static String modeToJson(Object object) {
        return sGson.toJson(object);
    }
}
