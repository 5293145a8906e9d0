// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served here):
// logEvent writes the event to Logcat and keeps it in memory; nothing is sent anywhere.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** One event as it was logged. */
    class LoggedEvent(val name: String, val params: Bundle)

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params == null) Bundle() else Bundle(params)
        Log.i(TAG, "logEvent $name $copy")
        synchronized(loggedEvents) { loggedEvents.add(LoggedEvent(name, copy)) }
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val loggedEvents = mutableListOf<LoggedEvent>()
        internal val shared = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared

        /** The events logged so far, oldest first. */
        @JvmStatic
        fun getLoggedEvents(): List<LoggedEvent> = synchronized(loggedEvents) { loggedEvents.toList() }
    }
}
