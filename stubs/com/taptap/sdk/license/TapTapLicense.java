// Stand-in for TapTap licence and DLC, which can't be had here: checkLicense always refuses and
// never calls the licence callback. DLC queries answer code 0 with what is owned; purchases answer
// 0 (payment not completed), unless a test's own call has set this to pay, and then what was paid
// is owned.
package com.taptap.sdk.license;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TapTapLicense {
    private static final String TAG = "TapTapSdk";
    private static final Set<String> owned = new HashSet<>();
    private static TapTapDLCCallback dlcCallback;
    private static boolean payForTest;

    public static void registerLicenseCallback(TapTapLicenseCallback callback) {
    }

    public static void checkLicense(Activity activity, boolean forceCheck) {
        Log.i(TAG, "checkLicense: refused");
    }

    public static void registerDLCCallback(TapTapDLCCallback callback) {
        dlcCallback = callback;
    }

    public static void queryDLC(Activity activity, List<String> productIds) {
        HashMap<String, Integer> status = new HashMap<>();
        for (String id : productIds) {
            status.put(id, owned.contains(id) ? 1 : 0);
        }
        dlcCallback.onQueryResult(0, status);
    }

    public static void purchaseDLC(Activity activity, String productId) {
        if (payForTest) {
            owned.add(productId);
        }
        dlcCallback.onPurchaseResult(productId, payForTest ? 1 : 0);
    }

    /** Set only by a test's own call: later DLC purchases are paid. */
    public static void setPayForTest(boolean pay) {
        payForTest = pay;
    }
}
