/*
 * Each creation asks SingletonManager for the service class the subclass returns, so the first
 * creation builds it and later ones reuse it.
 */
package com.gardazo.main;

import android.os.Bundle;

import com.gardazo.main.manager.SingletonManager;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity host activity. On create it makes the service that the subclass names through
 * SingletonManager, so the Unity side and the modules share one instance.
 */
public abstract class CottonGameActivity extends UnityPlayerActivity {

    protected abstract Class<? extends BaseService> createService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is discarded, because the call only makes sure the instance exists before
        // Unity sends requests.
        SingletonManager.getInstance(createService());
    }
}
