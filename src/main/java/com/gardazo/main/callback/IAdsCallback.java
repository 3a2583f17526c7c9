/*
 * Reward ad events, each relayed to Unity under its method name.
 */
package com.gardazo.main.callback;

/**
 * Reward ad results that go back to Unity.
 */
public interface IAdsCallback {
    void Loaded();

    void FailedLoad(String code);

    void FailedPlay(String msg);

    void Closed();

    void Complete();
}
