/*
 * Initialises billing and the ads SDK the first time any activity calls setup, and keeps the
 * application context for later use.
 */
package setup

import android.app.Activity
import android.content.Context
import billing.BillingManager
import com.google.android.gms.ads.MobileAds

/**
 * One-time set-up of the services the app uses, run from the first activity that starts: the
 * billing client and the ads SDK. It keeps the application context for the helpers that need one
 * (analytics, the reminder alarm, the created-game result text).
 */
object ActivitySetup {
    var appContext: Context? = null
        private set

    @JvmStatic
    fun setup(activity: Activity) {
        val context = activity.applicationContext
        // Runs once per application.
        if (appContext === context) {
            return
        }
        appContext = context
        BillingManager.initialize(context)
        MobileAds.initialize(context)
    }
}
