// Stand-in for the Unity engine's UnityPlayerActivity, which can't be had here: a plain activity
// that becomes Unity's current activity when created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity also starts the engine; this does not.
        UnityPlayer.currentActivity = this;
    }
}
