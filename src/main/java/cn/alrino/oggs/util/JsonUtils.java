/*
 * One shared Gson instance serves every method. The Class and Type overloads differ only in how
 * the target type is given, and parse, parseObject and fromJsonByType are aliases.
 */
package cn.alrino.oggs.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJsonType(json, type);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    // 按泛型类型解析，如 new TypeToken<List<X>>(){}.getType()
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
