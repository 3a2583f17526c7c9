// Stand-in for the TapTap SDK's achievement options, which can't be had here.
package com.taptap.sdk.achievement.options;

import com.taptap.sdk.core.TapTapSdkBaseOptions;

public class TapTapAchievementOptions implements TapTapSdkBaseOptions {
    public TapTapAchievementOptions(boolean enableToast) {
    }
}
