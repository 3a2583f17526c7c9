/*
 * Static access to the current Unity activity and to one Gson shared by all JSON reading and
 * writing.
 */
package com.gardazo.main;

import android.app.Activity;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

/**
 * Shared access to the Unity activity and one Gson instance.
 */
public final class Ego {
    /**
     * Gson instances are thread-safe, so one is enough.
     */
    private static final Gson GSON = new Gson();

    private Ego() {
    }

    /**
     * The current Unity activity, or null before Unity has created one.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static Gson Json() {
        return GSON;
    }
}
