/*
 * Logs one analytics event describing how the launching intent opened the app. A push message id
 * takes precedence over the reminder flag, and an intent without extras logs nothing.
 */
package report

import android.app.Activity
import analytics.Analytics
import app.alarm.AlarmController

/**
 * Reports how the app was opened: from a push message (its intent carries the FCM message id) or
 * from the reminder notification.
 */
object AppReporter {
    @JvmStatic
    fun report(activity: Activity) {
        val extras = activity.intent?.extras ?: return
        if (extras.containsKey("google.message_id")) {
            Analytics.logEvent("OpenFromPush")
        } else if (extras.getBoolean(AlarmController.EXTRA_FROM_REMINDER)) {
            Analytics.logEvent("OpenFromReminder")
        }
    }
}
