/*
 * Typed reads from a JSONObject that fall back to the given default when the key is missing or
 * null.
 */
package in.garnenor.backend.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static Integer getInt(JSONObject json, String key, Integer defaultValue) {
        return json.isNull(key) ? defaultValue : Integer.valueOf(json.optInt(key));
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json.isNull(key) ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return json.isNull(key) ? defaultValue : json.optDouble(key, defaultValue);
    }
}
