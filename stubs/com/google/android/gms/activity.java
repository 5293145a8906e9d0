// Stand-in for the com.google.android.gms.activity hook that MainActivity calls from onCreate (Google
// Play services, not served here): there is nothing to hook into, so it does nothing.
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    private activity() {}

    public static void onCreate(Activity activity) {
    }
}
