/*
 * Writes to logcat under the tag TapTapPlugin; debug lines depend on BuildConfig.DEBUG, while
 * errors always appear.
 */
package com.gardazo.main.utils;

import android.util.Log;

import com.gardazo.main.BuildConfig;

/**
 * Logs under one tag. d(msg) follows the debug build switch; d(msg, true) always logs.
 */
public final class LogUtils {
    private static final String TAG = "TapTapPlugin";

    private LogUtils() {
    }

    public static void d(String msg) {
        // BuildConfig.DEBUG is false in release builds, which silences every one-argument d call
        // there.
        d(msg, BuildConfig.DEBUG);
    }

    public static void d(String msg, boolean show) {
        if (show) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
