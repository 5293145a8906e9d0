// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK, not served here):
// the internal loader (RewardedAdLoader) makes one without any network, and show() grants its reward to the listener at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    /** The loader makes one for the ad unit it was given. */
    public RewardedAd(String adUnitId) {
    }

    /**
     * The SDK calls this listener only once the user earns the reward.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
