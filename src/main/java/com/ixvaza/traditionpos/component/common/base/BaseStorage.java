package com.ixvaza.traditionpos.component.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvaza.traditionpos.component.AppContext;

/**
 * Key-value storage over the app's SharedPreferences. Strings, booleans, ints, longs and floats are
 * stored as themselves; any other object as Gson JSON.
 */
public class BaseStorage {
    private static final String FILE_NAME = "traditionpos_storage";

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * The stored value, read with the type of the default; the default when the key is absent.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * The object stored as JSON under key, or null when absent.
     */
    public static <T> T get(String key, Class<T> cls) {
        String json = preferences().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    public static String getString(String key, String defaultValue) {
        return (String) get(key, defaultValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
