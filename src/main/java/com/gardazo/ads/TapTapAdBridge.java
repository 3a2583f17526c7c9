/*
 * Runs a rewarded-video flow on the Dirichlet ad SDK for Unity's current activity. initialize
 * builds the SDK config from a JSON string and starts SDK init. showRewardAd loads and shows one
 * ad through a RewardSession, which reports a single close or failure. Every entry point and every
 * SDK callback is re-posted to a main-looper handler, so the fields here are only touched on that
 * thread. Both flows require the stored user-agreement flag, and PrivacyController checks it again
 * each time the SDK asks about device data. showRewardAd refuses to run until an initialize call
 * has succeeded.
 */
package com.gardazo.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardazo.main.utils.SpUtil;
import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdCustomController;
import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.DirichletSdk;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public final class TapTapAdBridge {
    private static final String TAG = "TapTapAds";
    /**
     * Covers both loading and showing: the session timer starts before the load request and is
     * only cancelled when onAdShow arrives, so 60 000 ms must cover network load time too.
     */
    private static final long LOAD_TIMEOUT_MS = 60_000L;

    /**
     * All state changes go through this main-thread handler, so the public methods can be called
     * from any thread.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());

    private DirichletAdNative adNative;
    private Activity adActivity;
    private boolean initialized;
    /**
     * Incremented for each init attempt that reaches DirichletSdk.init; SDK callbacks compare
     * their captured value with it and drop results from an older attempt.
     */
    private int initAttempt;
    /**
     * Non-null exactly while an init is pending; initialize uses it to refuse overlapping calls,
     * and finishInit takes it and clears it.
     */
    private InitCallback initCallback;
    /**
     * The one reward session in flight, or null; RewardSession.finish clears it.
     */
    private RewardSession active;

    /**
     * Fires 20 000 ms after init starts if no SDK result has arrived; finishInit removes it on
     * every outcome.
     */
    private final Runnable initTimeout = () ->
            finishInit(false, "SDK initialization timed out");

    public interface InitCallback {
        void onInitialized();

        void onFailed(String message);
    }

    public interface RewardCallback {
        void onClosed(boolean rewarded);

        void onFailed(String message);
    }

    /**
     * Reads the persisted agreement flag; a missing value counts as no consent.
     */
    private static boolean hasConsent() {
        return SpUtil.getInstance().getBoolean("userAgreementResult", false);
    }

    public void initialize(String configJson, InitCallback callback) {
        ui.post(() -> {
            try {
                if (!hasConsent()) {
                    callback.onFailed("Privacy consent is required");
                    return;
                }
                // A call after success reports success at once and does not run SDK init again.
                if (initialized) {
                    callback.onInitialized();
                    return;
                }
                if (initCallback != null) {
                    callback.onFailed("SDK initialization is already in progress");
                    return;
                }

                Activity activity = UnityPlayer.currentActivity;
                if (!usable(activity)) {
                    callback.onFailed("Unity activity is unavailable");
                    return;
                }

                // JSON or number parse errors throw here, before initCallback is set, so the catch
                // below reports them directly to the caller's callback.
                JSONObject config = new JSONObject(configJson);
                DirichletAdConfig sdkConfig = new DirichletAdConfig.Builder()
                        .withMediaId(Long.parseLong(config.getString("media_id")))
                        .withMediaName(config.getString("media_name"))
                        .withMediaKey(config.getString("media_key"))
                        .enableDebug(false)
                        .withInitTimeoutMs(15_000)
                        .withCustomController(new PrivacyController(config))
                        .build();

                // Set only after config parsing succeeds, so a malformed config never blocks later
                // attempts.
                initCallback = callback;
                int attempt = ++initAttempt;
                // The 20 000 ms guard gives the SDK's 15 000 ms init timeout a 5 000 ms margin
                // before the bridge reports failure itself.
                ui.postDelayed(initTimeout, 20_000L);
                DirichletSdk.init(activity.getApplicationContext(), sdkConfig, new DirichletSdk.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        ui.post(() -> {
                            // Only reachable when this attempt timed out and initialize then ran
                            // again; the newer attempt owns the outcome.
                            if (attempt != initAttempt) {
                                return;
                            }
                            // If this attempt already timed out, initialized still becomes true
                            // but finishInit finds no callback, so the next initialize call
                            // reports success immediately.
                            initialized = true;
                            Log.i(TAG, "Dirichlet SDK " + DirichletSdk.getVersionName() + " initialized");
                            finishInit(true, "");
                        });
                    }

                    @Override
                    public void onInitFail(int code, String message) {
                        ui.post(() -> {
                            if (attempt == initAttempt) {
                                finishInit(false, code + ": " + message);
                            }
                        });
                    }
                });
            } catch (Exception | LinkageError exception) {
                // DirichletSdk.init itself threw after the pending state was set, so finishInit
                // clears that state and the timer; earlier failures go straight to callback.
                if (initCallback == callback) {
                    finishInit(false, exception.toString());
                    return;
                }
                callback.onFailed(exception.toString());
            }
        });
    }

    /**
     * Takes and clears the pending callback before invoking it, so the timer, an SDK result and an
     * exception cannot all report the same attempt; with nothing pending it does nothing.
     */
    private void finishInit(boolean success, String message) {
        ui.removeCallbacks(initTimeout);
        InitCallback callback = initCallback;
        initCallback = null;
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onInitialized();
            return;
        }
        callback.onFailed(message);
    }

    public void showRewardAd(String adSlotId, RewardCallback callback) {
        ui.post(() -> {
            RewardSession session = null;
            try {
                Activity activity = UnityPlayer.currentActivity;
                if (!initialized || !hasConsent() || !usable(activity)) {
                    callback.onFailed("SDK is not ready, consent is missing, or activity is unavailable");
                    return;
                }
                if (active != null) {
                    callback.onFailed("Another reward ad is in progress");
                    return;
                }

                // A non-numeric id throws NumberFormatException, which the catch reports directly
                // because no session exists yet; zero or negative ids are rejected below.
                long spaceId = Long.parseLong(adSlotId);
                if (spaceId <= 0) {
                    callback.onFailed("Invalid reward ad slot");
                    return;
                }
                // The native loader is created for a specific activity, so it is rebuilt when
                // Unity's current activity differs from the one it was made with.
                if (adNative == null || adActivity != activity) {
                    adActivity = activity;
                    adNative = DirichletAdManager.get().createAdNative(activity);
                }

                session = new RewardSession(activity, callback);
                // Set before loading so that a second showRewardAd call during load or playback is
                // refused.
                active = session;
                ui.postDelayed(session.timeout, LOAD_TIMEOUT_MS);
                adNative.loadRewardVideoAd(
                        new DirichletAdRequest.Builder().withSpaceId(spaceId).build(),
                        session);
            } catch (Exception | LinkageError exception) {
                // Once a session exists, failures go through it so that active is cleared and any
                // ad is released.
                if (session != null) {
                    session.fail(exception.toString());
                    return;
                }
                callback.onFailed(exception.toString());
            }
        });
    }

    /**
     * Listens for both the load result and the playback events of one request; finished makes the
     * first terminal event (close, error, timeout or exception) the only one reported to callback.
     */
    private final class RewardSession
            implements DirichletAdNative.RewardVideoAdListener,
            DirichletRewardVideoAd.RewardAdInteractionListener {
        final Activity activity;
        final RewardCallback callback;
        DirichletRewardVideoAd ad;
        final Runnable timeout = () -> fail("Reward ad load/show timed out");
        boolean finished;
        boolean rewarded;

        RewardSession(Activity activity, RewardCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onRewardVideoAdLoad(DirichletRewardVideoAd loadedAd) {
            ui.post(() -> {
                // An ad that arrives after a timeout or error is released rather than shown.
                if (finished) {
                    destroy(loadedAd);
                    return;
                }
                // Guards against a repeated load callback: a different ad object is released, and
                // the same object is left alone because it is already being shown.
                if (ad != null) {
                    if (loadedAd != ad) {
                        destroy(loadedAd);
                    }
                    return;
                }

                // Stored before validation so that fail, through finish, also destroys an invalid
                // ad.
                ad = loadedAd;
                try {
                    if (ad == null || !ad.isValid() || !usable(activity) || !hasConsent()) {
                        fail("Loaded reward ad is no longer available");
                        return;
                    }
                    ad.setRewardAdInteractionListener(this);
                    ad.showRewardVideoAd(activity);
                } catch (Exception | LinkageError exception) {
                    fail(exception.toString());
                }
            });
        }

        @Override
        public void onError(int code, String message) {
            ui.post(() -> fail(code + ": " + message));
        }

        @Override
        public void onAdShow() {
            // Playback has started, so the load/show timeout stops and the session now ends on
            // close or error.
            ui.post(() -> ui.removeCallbacks(timeout));
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onRewardVerify(
                boolean verified,
                int amount,
                String transactionId,
                int errorCode,
                String errorMessage) {
            ui.post(() -> {
                if (finished) {
                    return;
                }
                // OR-ing keeps rewarded true once any verification succeeded, even if a later one
                // fails.
                rewarded |= verified;
                if (!verified) {
                    Log.w(TAG, "Reward verification failed: " + errorCode + ": " + errorMessage);
                }
            });
        }

        @Override
        public void onAdClose() {
            ui.post(() -> {
                if (finish()) {
                    // Reports whether any reward was verified before the ad closed.
                    callback.onClosed(rewarded);
                }
            });
        }

        void fail(String message) {
            if (finish()) {
                callback.onFailed(message);
            }
        }

        /**
         * Returns true only on the first call; it stops the timer, frees the active slot only if
         * this session still holds it, and destroys the ad.
         */
        boolean finish() {
            if (finished) {
                return false;
            }
            finished = true;
            ui.removeCallbacks(timeout);
            if (active == this) {
                active = null;
            }
            destroy(ad);
            ad = null;
            return true;
        }
    }

    private static boolean usable(Activity activity) {
        // An activity that is finishing or destroyed cannot host the ad or the SDK loader.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Release errors are logged and swallowed, so cleanup never stops an outcome from being
     * reported.
     */
    private static void destroy(DirichletRewardVideoAd target) {
        if (target == null) {
            return;
        }
        try {
            target.destroy();
        } catch (Exception | LinkageError exception) {
            Log.w(TAG, "Could not release ad", exception);
        }
    }

    /**
     * Answers the SDK's device-data permission queries from the config JSON given to initialize.
     */
    private static final class PrivacyController extends DirichletAdCustomController {
        private final JSONObject options;

        PrivacyController(JSONObject options) {
            this.options = options;
        }

        /**
         * Requires both the stored consent, read at query time, and a true flag in the config; a
         * missing flag means denied.
         */
        private boolean allowed(String name) {
            return hasConsent() && options.optBoolean(name, false);
        }

        @Override public boolean isCanUseLocation() { return allowed("enableGetLocation"); }
        @Override public boolean isCanUsePhoneState() { return allowed("enableGetPhoneState"); }
        @Override public boolean isCanUseWifiState() { return allowed("enableGetWifiState"); }
        @Override public boolean isCanUseWriteExternal() { return allowed("enableWriteExternal"); }
        @Override public boolean alist() { return allowed("enableGetAppList"); }
        @Override public boolean isCanUseAndroidId() { return allowed("enableGetAndroidId"); }
        @Override public boolean isCanUsePhoneMacAddress() { return allowed("enableGetMacAddress"); }
        @Override public boolean isCanUseBssid() { return allowed("enableGetBssid"); }
        @Override public boolean isCanUseSsid() { return allowed("enableGetSsid"); }
        @Override public boolean isCanUseSensor() { return allowed("enableUseSensor"); }
        @Override public boolean isCanUseOaid() { return allowed("enableGetOaid"); }
        /**
         * Identifiers are handed over only when their permission is allowed, and an empty or
         * absent value becomes null; the IMEI is gated by the phone-state permission.
         */
        @Override public String getDevOaid() { return isCanUseOaid() ? identifier("oaid") : null; }
        @Override public String getDevImei() { return isCanUsePhoneState() ? identifier("imei") : null; }

        private String identifier(String name) {
            String value = options.optString(name, "");
            return value.isEmpty() ? null : value;
        }
    }
}
