// Stand-in for the Mobile Ads SDK's internal rewarded-ad loader (Google Mobile Ads SDK,
// com.google.android.gms.internal.ads, no public name; named here for what it does).
// Nothing is fetched: a request for a non-empty ad unit id loads at once.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdLoader {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private final String adUnitId;

    public RewardedAdLoader(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad for the request; must run on the main thread. */
    public void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Rewarded ads must be loaded on the main thread.");
        }
        if (request == null || adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad request.", ERROR_DOMAIN));
            return;
        }
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }
}
