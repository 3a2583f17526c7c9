// Stand-in for the Dirichlet ad SDK's reward video ad, which can't be had here: showing it plays
// nothing; it reports the show, a verified reward and the close, in that order.
package com.tapsdk.tapad.group.ads;

import android.app.Activity;
import android.util.Log;

public class DirichletRewardVideoAd {
    private final long spaceId;
    private RewardAdInteractionListener listener;
    private boolean destroyed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verified, int amount, String transactionId, int errorCode, String errorMessage);

        void onAdClose();
    }

    public DirichletRewardVideoAd(long spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i("DirichletSdk", "show reward ad spaceId=" + spaceId);
        listener.onAdShow();
        listener.onRewardVerify(true, 1, spaceId + "-" + System.nanoTime(), 0, "");
        listener.onAdClose();
    }

    public void destroy() {
        destroyed = true;
    }
}
