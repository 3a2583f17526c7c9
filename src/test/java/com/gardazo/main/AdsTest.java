/*
 * Robolectric tests of the reward ad path, driving both the service's Unity-facing calls and
 * TapTapAdBridge's callbacks directly. Each test starts from Fixture.reset and a freshly set-up
 * TapTapGameActivity. It then reads the outcome as Unity messages, as SDK log lines or as the
 * Recorder's results list.
 */
package com.gardazo.main;

import static com.gardazo.main.Fixture.idle;
import static com.gardazo.main.Fixture.logged;
import static com.gardazo.main.Fixture.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardazo.ads.TapTapAdBridge;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.utils.SpUtil;
import com.taptap.payment.iap.net.IAPNetHttpClient;
import com.taptap.payment.protocol.config.TapPaymentConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Only the location and wifi flags are given, and the init log expected below shows every
     * other flag as false.
     */
    private static final String ADS = "{\"media_id\":\"1001\",\"media_name\":\"Game\",\"media_key\":\"key\","
            + "\"enableGetLocation\":true,\"enableGetWifiState\":true}";

    private ActivityController<TapTapGameActivity> game;
    private TapTapService service;
    private final List<String> results = new ArrayList<>();

    /** Records what the bridge reports to its caller. */
    private final class Recorder implements TapTapAdBridge.InitCallback, TapTapAdBridge.RewardCallback {
        @Override
        public void onInitialized() {
            results.add("initialized");
        }

        @Override
        public void onClosed(boolean rewarded) {
            results.add("closed " + rewarded);
        }

        @Override
        public void onFailed(String message) {
            results.add("failed " + message);
        }
    }

    @Before
    public void setUp() throws Exception {
        Fixture.reset();
        game = Robolectric.buildActivity(TapTapGameActivity.class).setup();
        // SingletonManager returns one instance per class, so every call in a test reaches the
        // same service.
        service = SingletonManager.getInstance(TapTapService.class);
    }

    @Test
    public void initAdsInitialisesTheSdkFromTheConfig() {
        service.OnInitAds(ADS);

        // Exactly one SDK log line holds these values: the ids from the JSON, and false for each
        // permission flag the JSON leaves out.
        assertEquals(1, logged("init mediaId=1001 mediaName=Game mediaKey=key location=true phoneState=false "
                + "wifiState=true writeExternal=false appList=false androidId=false"));
        service.LoadRewardAd("2001");
        // OnInitAds itself sends nothing to Unity, so the only message is the load result.
        assertEquals(List.of("Loaded()"), unity());
    }

    @Test
    public void loadRewardAdReportsTheSdkErrorCode() {
        service.LoadRewardAd("2001");
        // Replacing 1001 changes only media_id. With id 0 the later load fails with the same
        // adNative == null text as the load before any init.
        service.OnInitAds(ADS.replace("1001", "0"));
        service.LoadRewardAd("2001");
        service.OnInitAds(ADS);
        // A valid init followed by slot 0 passes the SDK's error code, 400, to Unity.
        service.LoadRewardAd("0");
        assertEquals(List.of("FailedLoad(adNative == null)", "FailedLoad(adNative == null)", "FailedLoad(400)"), unity());
    }

    @Test
    public void playRewardAdRewardsClosesAndFailsWithoutAnAd() {
        service.OnInitAds(ADS);
        // Playing before any load fails with the guard's text. A load and then a play yield
        // Loaded, Complete and Closed in that order.
        service.PlayRewardAd();
        service.LoadRewardAd("2001");
        service.PlayRewardAd();
        assertEquals(List.of("FailedPlay(rewardVideoAd == null || rewardVideoAd.isValid())", "Loaded()", "Complete()", "Closed()"), unity());

        service.LoadRewardAd("2001");
        // Destroying the host activity between load and play turns the play into a FailedPlay,
        // whatever its text.
        game.pause().stop().destroy();
        service.PlayRewardAd();
        assertTrue(unity().get(unity().size() - 1).startsWith("FailedPlay("));
    }

    @Test
    public void bridgeInitializeReportsOnceAndRefusesWhatItMust() {
        // A fresh bridge with no stored consent refuses, and the answer arrives only after the
        // looper runs.
        TapTapAdBridge bridge = new TapTapAdBridge();
        bridge.initialize(ADS, new Recorder());
        idle();
        assertEquals(List.of("failed Privacy consent is required"), results);

        SpUtil.getInstance().putBoolean("userAgreementResult", true);
        // Unparsable config fails with the JSON exception. Of two back-to-back valid calls, the
        // second is refused as in progress before the first reports initialized, four results in
        // all.
        bridge.initialize("{", new Recorder());
        bridge.initialize(ADS, new Recorder());
        bridge.initialize(ADS, new Recorder());
        idle();
        assertTrue(results.get(1).startsWith("failed org.json.JSONException"));
        assertEquals("failed SDK initialization is already in progress", results.get(2));
        assertEquals("initialized", results.get(3));
        assertEquals(4, results.size());

        // Without a current Unity activity, a new bridge reports that the activity is unavailable.
        UnityPlayer.currentActivity = null;
        new TapTapAdBridge().initialize(ADS, new Recorder());
        idle();
        assertEquals("failed Unity activity is unavailable", results.get(4));
    }

    @Test
    public void bridgeShowsOneRewardAdAtATime() {
        TapTapAdBridge bridge = new TapTapAdBridge();
        SpUtil.getInstance().putBoolean("userAgreementResult", true);
        // The results of showing before initialize are cleared below, so only the four calls after
        // them are checked.
        bridge.showRewardAd("2001", new Recorder());
        bridge.initialize(ADS, new Recorder());
        idle();
        results.clear();

        // A non-numeric slot fails parsing and slot 0 is invalid. A second show while one is
        // running is refused before the first closes rewarded.
        bridge.showRewardAd("slot", new Recorder());
        bridge.showRewardAd("0", new Recorder());
        bridge.showRewardAd("2001", new Recorder());
        bridge.showRewardAd("2001", new Recorder());
        idle();

        assertTrue(results.get(0).startsWith("failed java.lang.NumberFormatException"));
        assertEquals("failed Invalid reward ad slot", results.get(1));
        assertEquals("failed Another reward ad is in progress", results.get(2));
        assertEquals("closed true", results.get(3));
        assertEquals(4, results.size());
    }

    @Test
    public void iapHttpClientFollowsTheCurrentLogSwitch() {
        TapPaymentConfig.enableLog = true;
        // The value that invoke reports follows TapPaymentConfig.enableLog as it stands at each
        // call.
        assertTrue(IAPNetHttpClient.INSTANCE.invoke().logEnable);
        assertTrue(IAPNetHttpClient.INSTANCE.invoke().authorization);
        TapPaymentConfig.enableLog = false;
        assertFalse(IAPNetHttpClient.INSTANCE.invoke().logEnable);
    }
}
