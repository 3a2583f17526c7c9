// Stand-in for the Dirichlet ad SDK, which can't be had here: it serves no ads from a network. init
// succeeds for a config with a media id and logs the config and its privacy switches.
package com.tapsdk.tapad.group;

import android.content.Context;
import android.util.Log;

public class DirichletSdk {
    static final String TAG = "DirichletSdk";

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public static void init(Context context, DirichletAdConfig config, InitListener listener) {
        if (config.mediaId <= 0) {
            listener.onInitFail(400, "media id is required");
            return;
        }
        DirichletAdCustomController c = config.controller;
        Log.i(TAG, "init mediaId=" + config.mediaId + " mediaName=" + config.mediaName + " mediaKey=" + config.mediaKey
                + " location=" + c.isCanUseLocation() + " phoneState=" + c.isCanUsePhoneState()
                + " wifiState=" + c.isCanUseWifiState() + " writeExternal=" + c.isCanUseWriteExternal()
                + " appList=" + c.alist() + " androidId=" + c.isCanUseAndroidId());
        listener.onInitSuccess();
    }

    public static String getVersionName() {
        return "stand-in";
    }
}
