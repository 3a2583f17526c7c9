/*
 * Each override forwards a Unity request to a singleton module looked up from SingletonManager on
 * every call, usually after letting the base class handle the request first.
 */
package com.gardazo.main;

import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.module.TapTapAdsModule;
import com.gardazo.main.module.TapTapLoginModule;
import com.gardazo.main.module.TapTapPayModule;
import com.gardazo.main.utils.LogUtils;

/**
 * Unity request dispatcher. Delegates each request to the TapTap ads,
 * pay or login module.
 */
public class TapTapService extends BaseService {
    TapTapAdsModule adsModule() {
        return SingletonManager.getInstance(TapTapAdsModule.class);
    }

    TapTapPayModule payModule() {
        return SingletonManager.getInstance(TapTapPayModule.class);
    }

    TapTapLoginModule loginModule() {
        return SingletonManager.getInstance(TapTapLoginModule.class);
    }

    @Override
    protected void OnInitPay(String payParam) {
        super.OnInitPay(payParam);
        payModule().InitPay(payParam);
        // Success is signalled as soon as InitPay returns; the ads init path makes no such call
        // here.
        InitCallbackSuccess();
    }

    @Override
    protected void OnInitAds(String adsParam) {
        super.OnInitAds(adsParam);
        adsModule().InitAds(adsParam);
    }

    @Override
    public void Login(String loginType) {
        // loginType only reaches the base class, because the module's Login takes no argument.
        super.Login(loginType);
        LogUtils.d("UNITY 调用了登录");
        loginModule().Login();
    }

    @Override
    public void OnRequestProducts(String products) {
        super.OnRequestProducts(products);
        payModule().RequestProducts(products);
    }

    @Override
    public void OnBuyProduct(String productsJson) {
        super.OnBuyProduct(productsJson);
        payModule().BuyProduct(productsJson);
    }

    @Override
    public void OnRestorePurchase() {
        super.OnRestorePurchase();
        payModule().RestorePurchase();
    }

    @Override
    public void OnRequestDLCProducts(String productId) {
        super.OnRequestDLCProducts(productId);
        payModule().RequestDLCProducts(productId);
    }

    @Override
    public void OnBuyDLC(String productId) {
        super.OnBuyDLC(productId);
        payModule().BuyDLC(productId);
    }

    @Override
    public void LoadRewardAd(String adId) {
        // The reward-ad hooks skip super and pass the inherited adsCallback to the module.
        adsModule().loadRewardAd(adId, adsCallback);
    }

    @Override
    public void PlayRewardAd() {
        // No ad id is passed here, unlike LoadRewardAd.
        adsModule().playRewardAd(adsCallback);
    }
}
