/*
 * Wraps the TapTap Dirichlet ad SDK to show rewarded videos. InitAds parses an AdsConfig from
 * JSON, builds the SDK configuration and starts initialization; the ad loader is created only when
 * initialization succeeds. loadRewardAd then fetches an ad into rewardVideoAd, and playRewardAd
 * attaches a listener and shows it, with both methods reporting outcomes through IAdsCallback.
 * Calls must go in this order: InitAds, then wait for init, then load, then play. Destory releases
 * the loaded ad.
 */
package com.gardazo.main.module;

import android.app.Activity;

import com.gardazo.main.BaseService;
import com.gardazo.main.Ego;
import com.gardazo.main.TapTapService;
import com.gardazo.main.callback.IAdsCallback;
import com.gardazo.main.common.AdsConfig;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.utils.LogUtils;
import com.google.gson.Gson;
import com.tapsdk.tapad.group.DirichletAdConfig;
import com.tapsdk.tapad.group.DirichletAdCustomController;
import com.tapsdk.tapad.group.DirichletAdLocation;
import com.tapsdk.tapad.group.DirichletAdManager;
import com.tapsdk.tapad.group.DirichletAdNative;
import com.tapsdk.tapad.group.DirichletAdRequest;
import com.tapsdk.tapad.group.DirichletSdk;
import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

public class TapTapAdsModule {

    private DirichletAdNative adNative;
    private DirichletRewardVideoAd rewardVideoAd;
    private boolean isLoadAndShow;
    Gson sGson = new Gson();
    private boolean isVideoComplete = false;
    /**
     * Replaced on every InitAds call. The custom controller below reads this field at query time
     * instead of keeping its own copy, so a later InitAds also changes what an earlier controller
     * reports.
     */
    private AdsConfig adsConfig;

    /**
     * Asks Ego on every call rather than caching, so each step uses the activity Ego holds at that
     * moment.
     */
    Activity getActivity() {
        return Ego.getActivity();
    }

    BaseService getService() {
        return SingletonManager.getInstance(TapTapService.class);
    }

    public void InitAds(String json) {

        // Gson returns null for a null or empty string, and the toString call below would then
        // throw NullPointerException.
        adsConfig = sGson.fromJson(json, AdsConfig.class);

        DirichletAdManager.get().requestPermissionIfNecessary(getActivity());

        LogUtils.d(adsConfig.toString());
        // Long.parseLong throws NumberFormatException for a missing or non-numeric media_id. That
        // aborts InitAds before DirichletSdk.init is reached, so adNative is never created.
        DirichletAdConfig config = new DirichletAdConfig.Builder()
                .withMediaId(Long.parseLong(adsConfig.getMedia_id()))
                .withMediaName(adsConfig.getMedia_name())
                .withMediaKey(adsConfig.getMedia_key())
                .enableDebug(true)
                .withCustomController(new DirichletAdCustomController() {
                    // The SDK queries each of these answers to decide which device data it may
                    // collect. Every answer is read from adsConfig at the moment of the call.
                    @Override
                    public boolean isCanUseLocation() {
                        return adsConfig.isEnableGetLocation();
                    }

                    @Override
                    public DirichletAdLocation getDirichletAdLocation() {
                        // Returns the configured coordinates, not the device's measured position.
                        // A new object is created for each query.
                        return new DirichletAdLocation(adsConfig.getLongitude(), adsConfig.getLatitude(), adsConfig.getAccuracy());
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return adsConfig.isEnableGetPhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return adsConfig.getImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return adsConfig.isEnableGetWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return adsConfig.getEnableWriteExternal();
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean alist() {
                        return adsConfig.isEnableGetAppList();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return adsConfig.isEnableGetAndroidId();
                    }
                })
                .build();



        // 初始化广告
        DirichletSdk.init(getActivity().getApplication(), config, new DirichletSdk.InitListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.d("初始化成功");
                // adNative is set only here. Until then loadRewardAd reports FailedLoad.
                adNative  = DirichletAdManager.get().createAdNative(getActivity());
            }

            @Override
            public void onInitFail(int code, String msg) {
                // A failure is only logged; no IAdsCallback is told about it.
                LogUtils.d("初始化失败: " + code + ", " + msg);
            }
        });
    }

    /**
     * adId must be a numeric ad space id. Because parsing happens before the adNative check, a bad
     * id throws NumberFormatException even before init has finished.
     */
    public void loadRewardAd(String adId, IAdsCallback adsCallback) {
        LogUtils.d("开始激励广告加载 ad_id：" + adId);
        DirichletAdRequest request = new DirichletAdRequest.Builder()
                .withSpaceId(Long.parseLong(adId))
                .build();
        if (adNative == null) {
            if (adsCallback != null){
                adsCallback.FailedLoad("adNative == null");
            }
            return;
        }
        adNative.loadRewardVideoAd(request, new DirichletAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(DirichletRewardVideoAd ad) {
                // Keeps the ad for playRewardAd. Each successful load replaces the previous
                // reference.
                rewardVideoAd = ad;
                if (adsCallback != null){
                    adsCallback.Loaded();
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("激励视频广告加载失败: " + code + ", " + message);
                if (adsCallback != null){
                    // Only the numeric error code reaches the caller, as a string. The message
                    // goes to the log only.
                    adsCallback.FailedLoad(code+"");
                }
            }
        });
    }

    /**
     * Needs a successful loadRewardAd first. The listener is registered before showRewardVideoAd
     * so that no event from the showing is missed.
     */
    public void playRewardAd(IAdsCallback adsCallback) {
        LogUtils.d("开始播放激励广告");
        if(rewardVideoAd != null) {
            // 注册广告的状态变化监听
            rewardVideoAd.setRewardAdInteractionListener(new DirichletRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LogUtils.d("激励视频广告曝光展示");
                }

                @Override
                public void onAdClose() {
                    LogUtils.d("激励视频广告关闭");
                    if (adsCallback != null){
                        adsCallback.Closed();
                    }
                }

                @Override
                public void onRewardVerify(boolean valid, int rewardAmount, String rewardName, int code, String msg) {
                    // 奖励校验
                    if (valid) {
                        LogUtils.d("获得奖励: " + rewardAmount + ", " + rewardName);

                        if (adsCallback != null){
                            adsCallback.Complete();
                        }
                    } else {
                        LogUtils.d("奖励验证失败: " + code + ", " + msg);

                        if (adsCallback != null){
                            adsCallback.Closed();
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    LogUtils.d("激励视频广告点击");
                }
            });

            // rewardVideoAd is not cleared after showing, so a second playRewardAd without a new
            // load uses the same ad object again.
            rewardVideoAd.showRewardVideoAd(getActivity());
        } else {
            if (adsCallback != null){
                adsCallback.FailedPlay("rewardVideoAd == null || rewardVideoAd.isValid()");
            }
        }
    }

    /**
     * Destroys the loaded ad and clears the reference, so playRewardAd reports FailedPlay until
     * another load succeeds. A second call does nothing because the field is already null.
     */
    public void Destory() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }

}
