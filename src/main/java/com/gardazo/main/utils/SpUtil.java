/*
 * Single holder of the sp_util preferences file, bound to the application context so that no
 * activity is retained.
 */
package com.gardazo.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the application context; init must run before any read or write.
 */
public final class SpUtil {
    private static final SpUtil INSTANCE = new SpUtil();
    /**
     * Null until init, so reads or writes before that throw NullPointerException.
     */
    private SharedPreferences preferences;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply();
    }
}
