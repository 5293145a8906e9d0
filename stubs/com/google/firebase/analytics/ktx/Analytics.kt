// Stand-in for the firebase-analytics-ktx helpers (com.google.firebase.analytics.ktx, not served here):
// Firebase.analytics and ParametersBuilder.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The shared FirebaseAnalytics instance (Java: AnalyticsKt.getAnalytics(Firebase.INSTANCE)). */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.shared

/** Collects event parameters into a Bundle. */
class ParametersBuilder {
    val bundle = Bundle()

    /**
     * Unlike the ktx builder, this one has no Long, Double or Bundle overloads.
     */
    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
