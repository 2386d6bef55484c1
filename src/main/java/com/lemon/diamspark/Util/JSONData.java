package com.lemon.diamspark.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from a server JSON row: a missing or JSON-null key gives "" for text and 0 for
 * numbers, so rows can be shown without checking every field.
 */
public class JSONData {

    public static String getString(JSONObject object, String key) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : "";
    }

    public static String getValue(JSONObject object, String key) {
        return getString(object, key);
    }

    /** Like getString, but null when the key is missing or JSON null. */
    public static String getStringOrNull(JSONObject object, String key) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : null;
    }

    /** Numbers sent as text are parsed too. */
    public static Double getNumber(JSONObject object, String key) {
        return object.optDouble(key, 0);
    }

    /** An empty array when the key holds none. */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
