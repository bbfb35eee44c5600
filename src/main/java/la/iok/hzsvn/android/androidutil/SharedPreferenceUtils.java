/*
 * Saves objects as Gson JSON strings in one private preferences file and reads them back by key,
 * using either a Class or a generic Type.
 */
package la.iok.hzsvn.android.androidutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 以json形式在SharedPreferences中保存对象(所有字段)
 */
public final class SharedPreferenceUtils {
    private static final String NAME = "smart_home";
    private static final Gson GSON = new Gson();

    private SharedPreferenceUtils() {
    }

    /**
     * @return 保存的对象, 没有时返回null
     */
    public static <T> T getSharedPreferences(Context context, String key, Class<T> clz) {
        return getSharedPreferences(context, key, (Type) clz);
    }

    public static <T> T getSharedPreferences(Context context, String key, Type type) {
        String json = preferences(context).getString(key, null);
        // A missing key returns null without parsing. A Type can carry generic element types that
        // a Class cannot, so generic collections should use this overload.
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    public static void saveSharedPreferences(Context context, String key, Object value) {
        // apply updates the in-memory values at once and writes to disk asynchronously.
        preferences(context).edit().putString(key, GSON.toJson(value)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
