/*
 * Game activity that supplies TapTapService as its service class, gives the login module this
 * activity on creation, and asks that module to keep compliance active on every resume. When
 * destroyed it runs a single cleanup. Modules come from SingletonManager and are null-checked
 * before each use.
 */
package com.gardazo.main;

import android.os.Bundle;

import com.gardazo.main.manager.SingletonManager;
import com.gardazo.main.module.TapTapAdsModule;
import com.gardazo.main.module.TapTapLoginModule;
import com.gardazo.main.utils.LogUtils;
import com.taptap.sdk.compliance.TapTapCompliance;

public class TapTapGameActivity extends CottonGameActivity {
    /**
     * Set at the start of cleanup, so a second pass through onDestroy cannot destroy the ads or
     * log out twice.
     */
    private boolean hasCleanedUp = false;
    private boolean hasExitedCompliance = false;

    @Override
    protected Class<? extends BaseService> createService() {
        return TapTapService.class;
    }

    TapTapAdsModule getAdsModule() {
        return SingletonManager.getInstance(TapTapAdsModule.class);
    }

    TapTapLoginModule getLoginModule() {
        return SingletonManager.getInstance(TapTapLoginModule.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLoginModule() != null) {
            getLoginModule().updateActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getLoginModule() != null) {
            getLoginModule().ensureComplianceActive(this);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("TapTapGameActivity: onDestroy");
        cleanupBeforeExit();
        super.onDestroy();
    }

    /**
     * Runs before super.onDestroy in a fixed order: ads are destroyed first, then compliance is
     * exited, then the user is logged out.
     */
    private void cleanupBeforeExit() {
        LogUtils.d("TapTapGameActivity: cleanupBeforeExit");
        if (hasCleanedUp) {
            LogUtils.d("TapTapGameActivity: cleanup skipped, already cleaned");
            return;
        }

        hasCleanedUp = true;
        if (getAdsModule() != null) {
            getAdsModule().Destory();
        }

        ensureComplianceExit();
        if (getLoginModule() != null) {
            getLoginModule().Logout();
        }
    }

    /**
     * Guarded separately so that compliance exit happens at most once per activity instance.
     */
    private void ensureComplianceExit() {
        if (hasExitedCompliance) {
            LogUtils.d("TapTapGameActivity: compliance exit skipped, already exited");
            return;
        }

        hasExitedCompliance = true;
        LogUtils.d("TapTapGameActivity: compliance exit now");
        TapTapCompliance.exit();
    }
}
