/*
 * Starts loading one rewarded ad for the given ad unit and request when run. The load outcome goes
 * to the supplied callback. An IllegalStateException thrown while starting the load is reported
 * through AdsExceptionReporter rather than propagated.
 */
package app.rewardedad;

import android.content.Context;

import com.google.android.gms.internal.ads.RewardedAdLoader;
import com.google.android.gms.internal.ads.AdsExceptionReporter;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest loadParams;
    public final RewardedAdCallback callback;

    public RewardedAdLoadTask(Context context, String adUnitId, AdRequest loadParams, RewardedAdCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.loadParams = loadParams;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new RewardedAdLoader(context, adUnitId).load(loadParams, callback);
        } catch (IllegalStateException e) {
            AdsExceptionReporter.getInstance(context).reportException(e, "RewardedAd.load");
        }
    }
}
