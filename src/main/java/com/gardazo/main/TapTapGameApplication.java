/*
 * Initializes the shared preference helper with the application context before any activity
 * starts.
 */
package com.gardazo.main;

import android.app.Application;

import com.gardazo.main.utils.SpUtil;

public class TapTapGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.getInstance().init(this);
    }
}
