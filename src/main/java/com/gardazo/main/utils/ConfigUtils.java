/*
 * Parses a JSON asset into the requested type with the shared Gson.
 */
package com.gardazo.main.utils;

import android.content.Context;

import com.gardazo.main.Ego;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON file from the assets into the given type.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static <T> T read(Context context, String asset, Class<T> type) {
        // The reader is closed on every path. Only IOException is wrapped, so Gson's parse errors,
        // being unchecked, propagate unchanged.
        try (Reader reader = new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8)) {
            return Ego.Json().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + asset, e);
        }
    }
}
