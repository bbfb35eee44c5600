/*
 * Wraps one shared Gson instance for converting between objects, JSON trees and JSON strings, and
 * builds small success/message reply objects. Every converter returns null for null input instead
 * of passing it to Gson. The Gson is built with default settings, so every field is converted
 * whatever its annotations are.
 */
package la.iok.hzsvn.share.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * json工具类(Gson); 所有字段都参与转换, 有无@Expose注解均可
 */
public final class JsonUtils {
    /**
     * One instance is shared by all callers; Gson is thread-safe for conversion once built.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJsonWithExpose(JsonElement json, Type type) {
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public static <T> T fromJsonWithExpose(JsonElement json, Class<T> clz) {
        return json == null ? null : GSON.fromJson(json, clz);
    }

    public static <T> T fromJsonWithExpose(String json, Type type) {
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public static <T> T fromJsonWithExpose(String json, Class<T> clz) {
        return json == null ? null : GSON.fromJson(json, clz);
    }

    public static JsonElement toJsonTreeWithExpose(Object src) {
        return src == null ? null : GSON.toJsonTree(src);
    }

    public static JsonElement toJsonTreeWithExpose(Object src, Type type) {
        // Same as toJsonTree; it uses the same shared default Gson.
        return toJsonTree(src, type);
    }

    public static JsonElement toJsonTree(Object src, Type type) {
        // Passing the Type keeps generic type arguments, such as a List's element type, that
        // src.getClass() alone would lose.
        return src == null ? null : GSON.toJsonTree(src, type);
    }

    public static String toJsonStringWithExpose(Object src) {
        return src == null ? null : GSON.toJson(src);
    }

    public static JsonObject fromJsonString(String json) {
        // getAsJsonObject throws IllegalStateException when the text is valid JSON but not an
        // object, such as an array or a number; malformed text throws from the parser.
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * {"success": success}
     */
    public static JsonObject buildJsonObject(boolean success) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("success", success);
        return jsonObject;
    }

    /**
     * {"success": success, "message": message}
     */
    public static JsonObject buildJsonObject(boolean success, String message) {
        // Builds on the one-argument form so both replies share the "success" key. A null message
        // is stored as a JSON null.
        JsonObject jsonObject = buildJsonObject(success);
        jsonObject.addProperty("message", message);
        return jsonObject;
    }
}
