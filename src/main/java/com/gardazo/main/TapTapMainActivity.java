/*
 * Launch activity that hands itself to the login module on creation and exits compliance when it
 * stops or is destroyed, whichever comes first.
 */
package com.gardazo.main;

import android.app.Activity;
import android.os.Bundle;

import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.module.TapTapLoginModule;
import com.gardazo.main.utils.LogUtils;
import com.taptap.sdk.compliance.TapTapCompliance;

public class TapTapMainActivity extends Activity {
    /**
     * onStop normally runs before onDestroy, so this flag turns the onDestroy call into a no-op
     * after the first exit.
     */
    private boolean hasExitedCompliance = false;

    TapTapLoginModule getLoginModule() {
        return SingletonManager.getInstance(TapTapLoginModule.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLoginModule().Init(this);
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("TapTapMainActivity: onDestroy");
        super.onDestroy();
        // Called after super.onDestroy, whereas onStop exits before calling super.onStop.
        ensureComplianceExit();
    }

    @Override
    protected void onStop() {
        LogUtils.d("TapTapMainActivity: onStop, isFinishing=" + isFinishing());
        ensureComplianceExit();
        super.onStop();
    }

    private void ensureComplianceExit() {
        if (hasExitedCompliance) {
            LogUtils.d("TapTapMainActivity: compliance exit skipped, already exited");
            return;
        }

        hasExitedCompliance = true;
        LogUtils.d("TapTapMainActivity: compliance exit now");
        TapTapCompliance.exit();
    }
}
