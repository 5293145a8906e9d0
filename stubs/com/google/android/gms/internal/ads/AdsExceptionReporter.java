// Stand-in for the Mobile Ads SDK's internal exception reporter (Google Mobile Ads SDK,
// com.google.android.gms.internal.ads, no public name; named here for what it does):
// a reported exception goes to Logcat; nothing is sent.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class AdsExceptionReporter {
    private static final String TAG = "Ads";
    private static final AdsExceptionReporter INSTANCE = new AdsExceptionReporter();

    private AdsExceptionReporter() {}

    public static AdsExceptionReporter getInstance(Context context) {
        return INSTANCE;
    }

    /** Reports an exception caught in the named SDK call. */
    public void reportException(Throwable throwable, String tag) {
        Log.w(TAG, tag, throwable);
    }
}
