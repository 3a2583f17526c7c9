// Stand-in for the Dirichlet ad SDK's manager, which can't be had here: it asks for no permission.
package com.tapsdk.tapad.group;

import android.app.Activity;

public class DirichletAdManager {
    private static final DirichletAdManager INSTANCE = new DirichletAdManager();

    public static DirichletAdManager get() {
        return INSTANCE;
    }

    public DirichletAdNative createAdNative(Activity activity) {
        return new DirichletAdNative();
    }

    public void requestPermissionIfNecessary(Activity activity) {
    }
}
