/*
 * Walks the app's activity chain under Robolectric. Each started activity is built, the main
 * looper is drained and any showing dialog is accepted. The next started activity is then taken,
 * until none remains.
 */
package com.gardazo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: the launcher activity of the manifest in its application. The
 * user agrees to the privacy dialog; every activity the app starts is started in turn. It prints
 * the app's log and each message that reaches Unity, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Sends every log line to standard output so that the run can be read.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            System.out.println("starting " + intent.getComponent().getClassName());
            // The intent's class name is loaded by reflection, hence the unchecked cast; setup
            // drives the activity through create, start and resume.
            Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog may be one already answered in an earlier round. Clicking a button
            // dismisses it, so the isShowing check keeps it from being tapped twice.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
                System.out.println("user taps: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Returns and consumes the next activity start the app asked for, or null, which ends
            // the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("no further activity was started");
    }
}
