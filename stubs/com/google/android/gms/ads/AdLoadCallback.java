// Stand-in for com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

/** Told whether an ad of type T loaded. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
