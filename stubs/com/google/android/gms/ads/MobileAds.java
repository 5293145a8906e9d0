// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served here):
// initialize only records that it ran; nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {}

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
