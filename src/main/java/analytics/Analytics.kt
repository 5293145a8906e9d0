/*
 * Both public calls end in send, which looks up the FirebaseAnalytics instance for the kept
 * application context on every call. A screen is logged as a screen_view event with one
 * screen_name parameter, and any other event with no parameters.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import setup.ActivitySetup

/**
 * Screen and event logging through Firebase Analytics. It uses the application context that
 * ActivitySetup keeps; before the first set-up nothing is logged.
 */
object Analytics {
    fun logScreen(screenName: String) {
        val params = Bundle()
        params.putString("screen_name", screenName)
        send("screen_view", params)
    }

    fun logEvent(name: String) {
        send(name, Bundle())
    }

    private fun send(name: String, params: Bundle) {
        val context = ActivitySetup.appContext ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
