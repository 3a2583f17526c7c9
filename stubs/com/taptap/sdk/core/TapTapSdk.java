// Stand-in for the TapTap SDK's core, which can't be had here: init reaches no server; it logs the
// options it was given and hands the log switch on to the payment module.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

import com.taptap.payment.protocol.config.TapPaymentConfig;

import java.util.ArrayList;
import java.util.List;

public class TapTapSdk {
    public static void init(Context context, TapTapSdkOptions options, TapTapSdkBaseOptions... others) {
        TapPaymentConfig.enableLog = options.enableLog;
        List<String> modules = new ArrayList<>();
        for (TapTapSdkBaseOptions other : others) {
            modules.add(other.getClass().getSimpleName());
        }
        Log.i("TapTapSdk", "init clientId=" + options.clientId + " clientToken=" + options.clientToken
                + " enableLog=" + options.enableLog + " modules=" + modules);
    }
}
