/*
 * Robolectric tests of the app's start-up path. Each test begins with Fixture.startApp, given a
 * config JSON or null and whether the user agrees, and then checks several results: the saved
 * consent flag, the log lines counted by Fixture.logged, the messages held by Fixture.unity,
 * TapTapLogin's current account and the next activity started. The tests share static state across
 * the app (SpUtil preferences, the SingletonManager instances, and the callback field read
 * reflectively from TapTapCompliance), so setUp runs Fixture.reset before each one. The account
 * and the compliance callback are read only after startApp, because the agreed start-up is what
 * sets them.
 */
package com.gardazo.main;

import static com.gardazo.main.Fixture.field;
import static com.gardazo.main.Fixture.logged;
import static com.gardazo.main.Fixture.startApp;
import static com.gardazo.main.Fixture.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.gardazo.main.datas.LoginSuccessResponseData;
import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.module.TapTapLoginModule;
import com.gardazo.main.utils.SpUtil;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Before
    public void setUp() throws Exception {
        Fixture.reset();
    }

    /**
     * Reads the saved agreement from SpUtil with false as the default, so a key that was never
     * written counts as not agreed.
     */
    private static boolean consent() {
        return SpUtil.getInstance().getBoolean("userAgreementResult", false);
    }

    /**
     * Takes the next started intent off the application's shadow, so each call consumes one start.
     * Null means no further activity was started since the previous call.
     */
    private static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * With a null config and agreement, the defaults give an empty client id and token and only
     * the compliance module. The sign-in that follows is followed in turn by compliance start-up
     * for the new account's union id.
     */
    @Test
    public void agreeSignsInPassesComplianceAndStopsAtTheLicence() throws Exception {
        startApp(null, true);

        assertTrue(consent());
        assertEquals(1, logged("init clientId= clientToken= enableLog=false modules=[TapTapComplianceOptions]"));
        String unionId = TapTapLogin.getCurrentTapAccount().getUnionId();
        assertEquals(1, logged("compliance startup unionId=" + unionId));
        AccessToken token = TapTapLogin.getCurrentTapAccount().getAccessToken();
        // The LoginCallbackSuccess message sent to Unity is parsed back from JSON. Its extras must
        // carry the same access token fields as the signed-in account, and its empty clientId
        // matches the empty one in the init line above.
        LoginSuccessResponseData data = Ego.Json().fromJson(unity("LoginCallbackSuccess"), LoginSuccessResponseData.class);
        assertEquals(token.getKid(), data.extras.get("kid"));
        assertEquals(token.getTokenType(), data.extras.get("tokenType"));
        assertEquals(token.getMacKey(), data.extras.get("macKey"));
        assertEquals(token.getMacAlgorithm(), data.extras.get("macAlgorithm"));
        assertEquals("", data.extras.get("clientId"));
        // isPay: the licence check runs, the stand-in refuses, and the game does not start.
        assertEquals(1, logged("checkLicense: refused"));
        assertNull(startedActivity());

        // Once agreed, a later start shows no dialog, and the SDK is not initialised again.
        Dialog first = ShadowAlertDialog.getLatestDialog();
        // A second TapTapMainActivity run through setup() stands for a later launch of the app.
        Robolectric.buildActivity(TapTapMainActivity.class).setup();
        assertSame(first, ShadowAlertDialog.getLatestDialog());
        // Counting by the prefix alone means an init with any other settings would also raise this
        // count. It stays at 1, while compliance start-up does run again for the second launch.
        assertEquals(1, logged("init clientId="));
        assertEquals(2, logged("compliance startup"));
    }

    @Test
    public void disagreeGoesNoFurther() throws Exception {
        // Declining saves false and stops before SDK init, sign-in, any message to Unity or any
        // activity start.
        startApp(null, false);

        assertFalse(consent());
        assertEquals(0, logged("init clientId="));
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertTrue(unity().isEmpty());
        assertNull(startedActivity());
    }

    @Test
    public void withoutIsPayTheGameStartsOnceWithTheConfiguredSdk() throws Exception {
        // supportAchievement adds TapTapAchievementOptions after the compliance module in the init
        // line. isPay false skips the licence check, so TapTapGameActivity is the next activity
        // started.
        startApp("{\"clientId\":\"cid\",\"clientToken\":\"tok\",\"supportAchievement\":true,\"isPay\":false}", true);

        assertEquals(1, logged("init clientId=cid clientToken=tok enableLog=false modules=[TapTapComplianceOptions, TapTapAchievementOptions]"));
        assertEquals(TapTapGameActivity.class.getName(), startedActivity().getComponent().getClassName());
        // The clientId from the config reaches Unity in the login extras.
        assertEquals("cid", Ego.Json().fromJson(unity("LoginCallbackSuccess"), LoginSuccessResponseData.class).extras.get("clientId"));
        // A second pass through compliance reports to Unity again but starts no second game.
        ((TapTapComplianceCallback) field(TapTapCompliance.class, "callback")).onComplianceResult(500, Collections.emptyMap());
        // Start-up leaves one message, the login success, so the second message is the one
        // reported for this result.
        assertEquals(2, unity().size());
        // The game start was already consumed above, and the repeated result starts nothing more.
        assertNull(startedActivity());
    }

    @Test
    public void withoutAutomaticLogonTheGameStartsWithoutSignIn() throws Exception {
        // With automatic logon off there is no account and no compliance start-up, yet the game
        // activity still starts.
        startApp("{\"isAutomaticLogon\":false}", true);

        assertNull(TapTapLogin.getCurrentTapAccount());
        assertEquals(0, logged("compliance startup"));
        assertEquals(TapTapGameActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    /**
     * A compliance result of 1030 makes the app log out, sign in again as a new account, start
     * compliance for that account's union id and send Unity a second message.
     */
    @Test
    public void complianceResultsOtherThan500SignOutAndInAgain() throws Exception {
        startApp(null, true);
        String before = TapTapLogin.getCurrentTapAccount().getUnionId();

        ((TapTapComplianceCallback) field(TapTapCompliance.class, "callback")).onComplianceResult(1030, Collections.emptyMap());

        assertEquals(1, logged("logout"));
        String after = TapTapLogin.getCurrentTapAccount().getUnionId();
        // A different union id shows that a fresh account was signed in, not the old one kept.
        assertNotEquals(before, after);
        assertEquals(1, logged("compliance startup unionId=" + after));
        assertEquals(2, unity().size());
    }

    /**
     * Compliance exit is logged when the main activity stops. Destroying it afterwards adds no
     * second exit.
     */
    @Test
    public void mainActivityExitsComplianceOnce() throws Exception {
        ActivityController<TapTapMainActivity> main = startApp(null, true);

        main.pause().stop();
        assertEquals(1, logged("compliance exit"));
        main.destroy();
        assertEquals(1, logged("compliance exit"));
    }

    @Test
    public void gameActivityFollowsTheLoginModuleAndTearsDown() throws Exception {
        ActivityController<TapTapMainActivity> main = startApp(null, true);
        String unionId = TapTapLogin.getCurrentTapAccount().getUnionId();
        ActivityController<TapTapGameActivity> game = Robolectric.buildActivity(TapTapGameActivity.class).setup();
        TapTapLoginModule login = SingletonManager.getInstance(TapTapLoginModule.class);
        // Building TapTapGameActivity moves the login module's activity field, read by reflection,
        // onto the game activity.
        assertSame(game.get(), field(login, "activity"));

        // Start-up already logged one compliance start for this account. Passing the module's
        // current activity starts none more, while passing another activity, the main one, starts
        // it again.
        login.ensureComplianceActive(game.get());
        assertEquals(1, logged("compliance startup unionId=" + unionId));
        login.ensureComplianceActive(main.get());
        assertEquals(2, logged("compliance startup unionId=" + unionId));

        // Clearing the log makes the exit count below belong to the game activity's teardown
        // alone.
        ShadowLog.clear();
        // Destroying the game activity exits compliance once and signs the account out, leaving no
        // current account.
        game.pause().stop().destroy();
        assertEquals(1, logged("compliance exit"));
        assertNull(TapTapLogin.getCurrentTapAccount());
    }

    /**
     * A Login call from Unity through TapTapService, made with the game activity up, signs in
     * again as a new account. It also sends a second LoginCallbackSuccess after the one from
     * start-up.
     */
    @Test
    public void unityLoginSignsInAgain() throws Exception {
        startApp(null, true);
        String before = TapTapLogin.getCurrentTapAccount().getUnionId();
        Robolectric.buildActivity(TapTapGameActivity.class).setup();

        SingletonManager.getInstance(TapTapService.class).Login("TapTap");

        assertNotEquals(before, TapTapLogin.getCurrentTapAccount().getUnionId());
        assertEquals(2, unity().size());
        // Messages to Unity begin with the callback name followed by an opening parenthesis, which
        // is why a prefix test picks out the login success.
        assertTrue(unity().get(1).startsWith("LoginCallbackSuccess("));
    }
}
