/*
 * Shared test helpers. reset clears static state that Robolectric keeps between tests, and
 * startApp drives the app through the privacy dialog. unity, logged and field read back what the
 * code did, from Robolectric's captured log and from private fields.
 */
package com.gardazo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.module.TapTapConfig;
import com.gardazo.main.module.TapTapLoginModule;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.protocol.config.TapPaymentConfig;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.license.TapTapLicense;
import com.taptap.sdk.login.TapTapLogin;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Shared steps of the tests: a clean process, the app's start, and what reached Unity or the log. */
final class Fixture {
    private Fixture() {
    }

    /** Robolectric keeps static state between tests: singletons and stand-ins start empty again. */
    static void reset() throws Exception {
        // For each listed class, static maps and collections are emptied in place, which works
        // even on final fields. Non-final static fields become false when boolean and null
        // otherwise.
        for (Class<?> type : new Class<?>[]{SingletonManager.class, UnityPlayer.class, TapTapLogin.class,
                TapTapCompliance.class, TapTapLicense.class, TapTapIAP.class, TapPaymentConfig.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        // Clearing the captured log makes unity() and logged() count only this test's output.
        ShadowLog.clear();
    }

    static Object field(Object target, String name) throws Exception {
        // A Class target reads a static field of that class, and anything else reads an instance
        // field of its runtime class. getDeclaredField finds no inherited fields.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts TapTapMainActivity; config, when given, replaces taptap_config.json before the user
     * answers the privacy dialog with agree or disagree.
     */
    static ActivityController<TapTapMainActivity> startApp(String config, boolean agree) throws Exception {
        ActivityController<TapTapMainActivity> main = Robolectric.buildActivity(TapTapMainActivity.class).setup();
        if (config != null) {
            // The config is injected after the activity is set up but before the dialog is
            // answered, so only work that follows the answer sees it.
            Field model = TapTapLoginModule.class.getDeclaredField("sConfigModel");
            model.setAccessible(true);
            model.set(SingletonManager.getInstance(TapTapLoginModule.class), Ego.Json().fromJson(config, TapTapConfig.class));
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Needs a dialog on screen; if none was shown, getLatestDialog gives null and this line
        // throws.
        dialog.getButton(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        return main;
    }

    /** Each message that reached Unity, as Method(payload). */
    static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Drops the receiver name and the one character after it, leaving Method(payload).
            messages.add(item.msg.substring(BaseService.UNITY_RECEIVER.length() + 1));
        }
        return messages;
    }

    /** The payload of the last message to Unity from the given method, or null. */
    static String unity(String method) {
        String payload = null;
        for (String message : unity()) {
            if (message.startsWith(method + "(")) {
                // Keeps the text between the opening parenthesis and the final character: for
                // FailedLoad(400) that is substring(11, 14), "400". Later matches overwrite
                // earlier ones.
                payload = message.substring(method.length() + 1, message.length() - 1);
            }
        }
        return payload;
    }

    /** How many lines that the SDK stand-ins logged contain the text. */
    static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only tags ending in Sdk count, so the plugin's own TapTapPlugin lines never match.
            if (item.tag.endsWith("Sdk") && item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }
}
