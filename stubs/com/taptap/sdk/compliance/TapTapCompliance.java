// Stand-in for TapTap anti-addiction compliance, which can't be had here: startup reports 500
// (player not restricted) to the registered callback and exit ends it quietly. Payments are allowed
// up to a limit that no one sets but a test (none by default); submitted payments count against it.
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Collections;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonElement;

public class TapTapCompliance {
    private static final String TAG = "TapTapSdk";
    private static TapTapComplianceCallback callback;
    private static Integer paymentLimit;

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    public static void startup(Activity activity, String unionId) {
        Log.i(TAG, "compliance startup unionId=" + unionId);
        if (callback != null) {
            callback.onComplianceResult(500, Collections.emptyMap());
        }
    }

    public static void exit() {
        Log.i(TAG, "compliance exit");
    }

    public static void checkPaymentLimit(Activity activity, int amount, TapTapCallback<CheckPaymentResult> result) {
        boolean allowed = paymentLimit == null || amount <= paymentLimit;
        Log.i(TAG, "checkPaymentLimit amount=" + amount + " allowed=" + allowed);
        result.onSuccess(new CheckPaymentResult(allowed, allowed ? "" : "超出充值限额"));
    }

    public static void submitPayment(int amount, TapTapCallback<JsonElement> result) {
        if (paymentLimit != null) {
            paymentLimit -= amount;
        }
        Log.i(TAG, "submitPayment amount=" + amount);
        result.onSuccess(JsonNull.INSTANCE);
    }

    /** Set only by a test: the amount (in hundredths) that the player may still pay, null for none. */
    public static void setPaymentLimit(Integer limit) {
        paymentLimit = limit;
    }
}
