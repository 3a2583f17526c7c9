// Stand-in for the Dirichlet ad SDK's ad loader, which can't be had here: a positive space id loads
// a local reward video ad, any other fails with code 400.
package com.tapsdk.tapad.group;

import com.tapsdk.tapad.group.ads.DirichletRewardVideoAd;

public class DirichletAdNative {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(DirichletRewardVideoAd ad);

        void onError(int code, String message);
    }

    DirichletAdNative() {
    }

    public void loadRewardVideoAd(DirichletAdRequest request, RewardVideoAdListener listener) {
        if (request.spaceId <= 0) {
            listener.onError(400, "invalid space id " + request.spaceId);
            return;
        }
        listener.onRewardVideoAdLoad(new DirichletRewardVideoAd(request.spaceId));
    }
}
