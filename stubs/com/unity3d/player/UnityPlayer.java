// Stand-in for the Unity engine's UnityPlayer, which can't be had here: it logs each message that
// Unity would receive, under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        // Unity calls the named object's method; this only logs.
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
