// Stand-in for the com.google.android.gms.activity hook that MainActivity calls from onCreate (Google
// Play services, not served here): it only marks that it ran.
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    private static volatile boolean created;

    private activity() {}

    public static void onCreate(Activity activity) {
        created = true;
    }

    public static boolean hasRun() {
        return created;
    }
}
