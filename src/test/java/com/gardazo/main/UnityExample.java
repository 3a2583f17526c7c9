/*
 * A single Robolectric run that plays the Unity side end to end without assertions. It fills the
 * TapTapIAP catalogue with two products and builds TapTapGameActivity. It then calls
 * TapTapService's entry points in a game-like order (payment, products, purchase, restore, DLC,
 * login, ads) and finally drives TapTapAdBridge with callbacks that print to standard output. Its
 * result is only the printed and logged output, so it passes unless one of these calls throws.
 */
package com.gardazo.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardazo.ads.TapTapAdBridge;
import com.gardazo.main.manager.SingletonManager;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The Unity game's part: with TapTapGameActivity started directly (behind the licence check), it
 * calls the plug-in's entry points with the JSON that Unity sends and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() {
        // Sends android.util.Log output to the console, so the plug-in's log lines appear beside
        // the printed callbacks.
        ShadowLog.stream = System.out;
        // The store holds two products.
        TapTapIAP.addProduct(new ProductDetails("coins_60", "consumable", "60 金币", "一袋金币", 6_000_000L, "CNY", "¥6.00"));
        TapTapIAP.addProduct(new ProductDetails("no_ads", "non_consumable", "去广告", "永久去除广告", 12_000_000L, "CNY", "¥12.00"));
        Robolectric.buildActivity(TapTapGameActivity.class).setup();
        TapTapService service = SingletonManager.getInstance(TapTapService.class);

        service.OnInitPay("");
        // gems_999 was never added to the catalogue, so TapTapIAP's query returns it among
        // invalidIds while the other two are found.
        service.OnRequestProducts("[\"coins_60\",\"no_ads\",\"gems_999\"]");
        // setPayForTest is never called here. If the purchase reaches TapTapIAP.launchBillingFlow,
        // it answers USER_CANCELED with no purchase, which leaves nothing unfinished for the
        // restore below.
        service.OnBuyProduct("{\"productId\":\"coins_60\",\"extension\":\"game-order-1\"}");
        service.OnRestorePurchase();
        service.OnRequestDLCProducts("{\"productIds\":[\"chapter_2\"]}");
        service.OnBuyDLC("{\"productId\":\"chapter_2\"}");
        service.Login("TapTap");
        // Where these calls reach the Dirichlet classes shown, init fails with 400 for a media id
        // of zero or less. Likewise a space id of zero or less fails to load with 400, so both ids
        // given here are positive.
        service.OnInitAds("{\"media_id\":\"1001\",\"media_name\":\"Example\",\"media_key\":\"example-key\"}");
        service.LoadRewardAd("2001");
        service.PlayRewardAd();

        TapTapAdBridge bridge = new TapTapAdBridge();
        bridge.initialize("{\"media_id\":\"1001\",\"media_name\":\"Example\",\"media_key\":\"example-key\"}",
                new TapTapAdBridge.InitCallback() {
                    @Override
                    public void onInitialized() {
                        System.out.println("Unity: ad bridge initialized");
                    }

                    @Override
                    public void onFailed(String message) {
                        System.out.println("Unity: ad bridge init failed: " + message);
                    }
                });
        // Runs whatever has been posted to the main looper, so any init callback queued there
        // fires before the reward ad is shown. The second idle does the same for the reward
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        bridge.showRewardAd("2001", new TapTapAdBridge.RewardCallback() {
            @Override
            public void onClosed(boolean rewarded) {
                System.out.println("Unity: reward ad closed, rewarded=" + rewarded);
            }

            @Override
            public void onFailed(String message) {
                System.out.println("Unity: reward ad failed: " + message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
