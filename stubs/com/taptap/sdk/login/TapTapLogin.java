// Stand-in for TapTap sign-in, which can't be had here: it reaches no TapTap app or server; each
// sign-in makes a local account with fresh unionId and token values and reports success.
package com.taptap.sdk.login;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount current;

    /**
     * Scopes are ignored here; TapTap asks the player to grant them.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        current = new TapTapAccount(fresh(), new AccessToken(fresh(), "mac", fresh(), "hmac-sha-1"));
        Log.i("TapTapSdk", "login unionId=" + current.getUnionId());
        callback.onSuccess(current);
    }

    public static TapTapAccount getCurrentTapAccount() {
        return current;
    }

    public static void logout() {
        current = null;
        Log.i("TapTapSdk", "logout");
    }

    private static String fresh() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
