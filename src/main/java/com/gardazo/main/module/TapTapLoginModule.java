/*
 * Runs the TapTap startup sequence. Init stores the activity, loads the config and shows the
 * privacy dialog, and agreeing calls TapTapLogIn. TapTapLogIn initializes the SDK and registers
 * the compliance callback, then logs in or starts the game. After a successful login, compliance
 * startup runs with the account's unionId; its callback then either reports the token to
 * TapTapService and checks the license, or logs out and restarts login. isGameStarted ensures the
 * game activity is launched at most once per instance.
 */
package com.gardazo.main.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gardazo.main.TapTapGameActivity;
import com.gardazo.main.TapTapService;
import com.gardazo.main.datas.LoginSuccessResponseData;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.privacy.PrivacyModule;
import com.gardazo.main.utils.ConfigUtils;
import com.gardazo.main.utils.LogUtils;
import com.gardazo.main.utils.SpUtil;
import com.taptap.sdk.achievement.options.TapTapAchievementOptions;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkBaseOptions;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.license.TapTapLicense;
import com.taptap.sdk.license.TapTapLicenseCallback;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TapTapLoginModule {

    /**
     * Set once the SDK is initialized and the compliance callback is registered, so later
     * TapTapLogIn calls do not register a second callback. It also gates ensureComplianceActive.
     */
    private boolean isTapTapInit = false;
    private boolean isAchievementInit = false;

    private boolean isGameStarted = false;
    private Activity activity;
    /**
     * Null until ReadConfig runs. Nearly every step below dereferences it, so Init(Activity) must
     * run first.
     */
    private TapTapConfig sConfigModel;

    /**
     * The config is read before the privacy dialog is shown because agreeing calls TapTapLogIn,
     * which reads sConfigModel straight away.
     */
    public void Init(Activity activity) {
        this.activity = activity;
        ReadConfig();
        SpUtil.getInstance().init(activity);
        // 显示隐私协议弹窗
        initPrivacyDialog();
    }

    void ReadConfig() {
        sConfigModel = ConfigUtils.read(activity, "taptap_config.json", TapTapConfig.class);
    }

    public void TapTapLogIn() {

        if (activity == null) {
            LogUtils.e("Activity not available for login");
        }

        // This block runs only on the first call per instance. Later calls skip straight to login
        // or to the game.
        if (!isTapTapInit) {
            Init(activity, sConfigModel.getClientId(), sConfigModel.getClientToken());
            AntiInit();
            isTapTapInit = true;
        }

        LogUtils.d("TapTapLogIn");

        if (sConfigModel.isAutomaticLogon()) {
            StartLogin();
        } else {
            StartUnityActivity();
        }
    }

    private void Init(Activity activity, String clientId, String clientToken) {

        LogUtils.d("Init");

        TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);
        // SDK logging follows isDebugLog from the config file.
        options.setEnableLog(sConfigModel.isDebugLog());
        TapTapSdk.init(activity, options, GetOtherOptions());
    }




    //初始化防沉迷
    private void AntiInit() {
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> param) {
                // Code 500 is the only case that proceeds toward the game. Every other code,
                // including unlisted ones via default, logs out and reopens the login.
                switch (code) {
                    case 500:
                        Log.d("TapTap-AntiAddiction", "玩家未受到限制，正常进入游戏");
                        LogUtils.d("TapTapCompliance LoginSuccess");
                        // Reads the token of whichever account is current when the compliance
                        // result arrives.
                        AccessToken accessToken = TapTapLogin.getCurrentTapAccount().getAccessToken();

                        LoginSuccessResponseData loginSuccessResponseData = new LoginSuccessResponseData();
                        loginSuccessResponseData.putExtra("kid", accessToken.getKid());
                        loginSuccessResponseData.putExtra("tokenType", accessToken.getTokenType());
                        loginSuccessResponseData.putExtra("macKey", accessToken.getMacKey());
                        loginSuccessResponseData.putExtra("macAlgorithm", accessToken.getMacAlgorithm());
                        loginSuccessResponseData.putExtra("clientId", sConfigModel.getClientId());
                        // The token is reported to TapTapService before the license check, so the
                        // service gets it even when the license check later stops the game from
                        // starting.
                        SingletonManager.getInstance(TapTapService.class).LoginCallbackSuccess(loginSuccessResponseData);
                        StartCheckLicense();
                        break;
                    case 1030:
                    case 1050:
                        Log.d("TapTap-AntiAddiction", "用户当前时间无法进行游戏，此时用户只能退出游戏或切换账号");
                        Logout();
                        Login();
                        break;
                    case 1200:
                        Log.d("TapTap-AntiAddiction", "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常");
                        Logout();
                        Login();
                        break;
                    case 1000:
                        Log.d("TapTap-AntiAddiction", "退出防沉迷认证及检查，当开发者调用 Exit 接口时或用户认证信息无效时触发，游戏应返回到登录页");
                        Logout();
                        Login();
                        break;
                    case 1001:
                        Log.d("TapTap-AntiAddiction", "用户点击切换账号，游戏应返回到登录页");
                        Logout();
                        Login();
                        break;
                    case 9002:
                        Log.d("TapTap-AntiAddiction", "实名过程中点击了关闭实名窗，游戏可重新开始防沉迷认证");
                        Logout();
                        Login();
                        break;
                    default:
                        Logout();
                        Login();
                        break;
                }
            }
        });
    }


    /**
     * The compliance options are always added, with the cache off and the location request on. The
     * achievement option is added only when the config enables it. For example, supportAchievement
     * false gives a one-element array, and true gives two elements.
     */
    private TapTapSdkBaseOptions[] GetOtherOptions() {
        List<TapTapSdkBaseOptions> options = new ArrayList<>();
        boolean enableComplianceCache = false;
        boolean enableLocationRequest = true;
        options.add(new TapTapComplianceOptions(enableComplianceCache, enableLocationRequest));
        if (sConfigModel.isSupportAchievement()) {
            options.add(new TapTapAchievementOptions(true));
        }
        return options.toArray(new TapTapSdkBaseOptions[0]);
    }

    private void StartLogin() {
        Login();
    }

    /**
     * Starts the TapTap login. A failed or cancelled login finishes the current activity instead
     * of retrying.
     */
    public void Login() {

        LogUtils.d("Login");

        if (activity == null) {
            return;
        }

        TapTapCallback<TapTapAccount> callback = new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                LogUtils.d("loginWithScopes LoginSuccess");
                LoginSuccess();
            }

            @Override
            public void onFail(TapTapException e) {
                activity.finish();
            }

            @Override
            public void onCancel() {
                activity.finish();
            }
        };

        // Only the public_profile scope is requested.
        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"}, callback);
    }

    // 缓存unionId，用于Activity变化时重新激活防沉迷
    private String cachedUnionId;

    void LoginSuccess() {
        StartCheckCompliance();
    }

    private void StartCheckCompliance() {

        if (activity == null) {
            return;
        }

        // 获取 TapTap 授权用户
        TapTapAccount profile = TapTapLogin.getCurrentTapAccount();
        // With no current account, this goes back to Login. If login keeps succeeding without an
        // account, the two methods can cycle.
        if (profile != null) {
            // 获取 unionId，并缓存以备后用
            String unionId = profile.getUnionId();
            cachedUnionId = unionId;
            // 防沉迷初始化
            TapTapCompliance.startup(activity, unionId);
        } else {
            LogUtils.d("请登录");
            Login();
        }
    }

    private void StartCheckLicense() {
        if (activity == null) {
            return;
        }

        // isPay decides whether the game waits for a license check or starts at once.
        if (sConfigModel.isPay()) {
            LicenseHelperCheck(activity);
        } else {
            StartUnityActivity();
        }
    }

    /**
     * Only the success case is handled, so the game starts only after the license passes.
     */
    private void LicenseHelperCheck(Activity activity) {
        // 注册 License Callback，用于接收 License 校验结果
        TapTapLicenseCallback licenseCallback = new TapTapLicenseCallback() {
            @Override
            public void onLicenseSuccess() {
                // 校验通过，版权所属。 不用去回调，直接登录后进入游戏
                StartUnityActivity();
            }
        };
        // The callback is registered before checkLicense runs so that the result has a receiver.
        TapTapLicense.registerLicenseCallback(licenseCallback);
        //Android 对应测试包，强制检测
        TapTapLicense.checkLicense(activity, true);
    }

    // 显示隐私协议弹窗
    private void initPrivacyDialog() {
        PrivacyModule.getInstance().showPrivacyDialog(activity, new PrivacyModule.PrivacyDialogCallback() {
            @Override
            public void onAgree() {
                TapTapLogIn();
            }

            // Declining does nothing: no SDK init, login or game launch follows.
            @Override
            public void onDisagree() {


            }
        });
    }

    void StartUnityActivity() {
        // 检查是否已经进入游戏，避免重复启动
        if (isGameStarted) {
            LogUtils.d("已经进入游戏");
            return;
        }

        // 标记游戏已启动
        isGameStarted = true;

        LogUtils.d("StartGame 进入游戏");
        // The flag is set before launching, so any later call returns early even while this
        // startActivity is in progress. The launch uses whichever activity the field holds at that
        // moment.
        Intent startGame = new Intent(activity, TapTapGameActivity.class);
        activity.startActivity(startGame);
    }

    /**
     * 更新当前Activity引用
     */
    public void updateActivity(Activity newActivity) {
        // A null argument is ignored and the previous activity is kept.
        if (newActivity != null) {
            this.activity = newActivity;
            LogUtils.d("TapTapLoginModule: Activity已更新为 " + newActivity.getClass().getSimpleName());
        }
    }

    /**
     * 确保在Activity变化时防沉迷系统继续工作
     */
    public void ensureComplianceActive(Activity currentActivity) {
        // Acts only after SDK init and only when the activity has really changed. Passing the same
        // activity again leaves compliance alone.
        if (currentActivity != null && isTapTapInit && this.activity != currentActivity) {
            // 更新Activity引用
            this.activity = currentActivity;

            // 如果有缓存的unionId，重新激活防沉迷检测
            if (cachedUnionId != null && !cachedUnionId.isEmpty()) {
                LogUtils.d("TapTapLoginModule: 在新Activity中重新激活防沉迷");
                TapTapCompliance.startup(currentActivity, cachedUnionId);
            }
        }
    }

    /**
     * 退出登录
     * 清理TapTap SDK的登录状态
     */
    public void Logout() {
        LogUtils.d("TapTapLoginModule: logout");
        // Clears only the SDK login state. cachedUnionId and isGameStarted keep their values.
        TapTapLogin.logout();
    }
}
