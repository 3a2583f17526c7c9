/*
 * Shows a consent dialog unless consent is already stored, and reports the answer through
 * PrivacyDialogCallback; SpUtil.init must have run first.
 */
package com.gardazo.main.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.gardazo.main.utils.SpUtil;

/**
 * Asks for agreement to the user agreement and privacy policy. The answer is stored under
 * userAgreementResult, which the ad bridge reads as consent; once agreed, no dialog is shown again.
 */
public final class PrivacyModule {
    private static final String AGREEMENT_KEY = "userAgreementResult";
    private static final PrivacyModule INSTANCE = new PrivacyModule();

    public interface PrivacyDialogCallback {
        void onAgree();

        void onDisagree();
    }

    private PrivacyModule() {
    }

    public static PrivacyModule getInstance() {
        return INSTANCE;
    }

    public void showPrivacyDialog(Activity activity, PrivacyDialogCallback callback) {
        // With stored consent the callback runs at once, inside this call; otherwise it runs
        // later, from a button click.
        if (SpUtil.getInstance().getBoolean(AGREEMENT_KEY, false)) {
            callback.onAgree();
            return;
        }
        // The dialog is not cancelable, so back or an outside tap cannot close it, and each button
        // press runs exactly one callback.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》与《隐私政策》。同意后，游戏将使用 TapTap 登录、防沉迷、支付与广告服务。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SpUtil.getInstance().putBoolean(AGREEMENT_KEY, true);
                    callback.onAgree();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    // Refusal is stored as false, so the dialog appears again on the next call.
                    SpUtil.getInstance().putBoolean(AGREEMENT_KEY, false);
                    callback.onDisagree();
                })
                .show();
    }
}
