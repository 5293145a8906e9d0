/*
 * Each show call builds its own load callback and RewardedAdLoadTask, so nothing is cached between
 * calls and the ad is shown as soon as it loads. The reward listener sets isRewardClaimed in
 * GotchaArchive before onRewarded runs, and a failed load is only logged. showRewardedAd is the
 * same call under another name.
 */
package billing

import android.app.Activity
import android.util.Log
import app.rewardedad.RewardedAdCallback
import app.rewardedad.RewardedAdLoadTask
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import kr.com.zalvonix.gotcha.GotchaArchive

/**
 * The rewarded ad (toolbar and Settings): loads one ad, shows it, and calls onRewarded once the
 * user has earned the reward, which marks the reward claimed. If no ad loads, onRewarded is not called.
 */
class RewardViewModel {
    fun show(activity: Activity, onRewarded: () -> Unit) {
        val callback = object : RewardedAdCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                // The lambda is the earned-reward listener, so an ad closed before the reward is
                // earned leaves both the flag and onRewarded untouched.
                ad.show(activity) {
                    GotchaArchive.getInstance(activity).isRewardClaimed = true
                    onRewarded()
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.w(TAG, "Rewarded ad failed to load: $error")
            }
        }
        RewardedAdLoadTask(activity, AD_UNIT_ID, AdRequest.Builder().build(), callback).run()
    }

    fun showRewardedAd(activity: Activity, onRewarded: () -> Unit) = show(activity, onRewarded)

    private companion object {
        const val TAG = "RewardViewModel"

        // Google's published test unit for rewarded ads.
        const val AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
    }
}
