// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served here):
// logEvent writes the event to Logcat; nothing is sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "logEvent $name ${params ?: Bundle()}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val shared = FirebaseAnalytics()

        /**
         * The context is ignored here, unlike in the SDK.
         */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared
    }
}
