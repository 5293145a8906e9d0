/*
 * AlarmController and ReminderReceiver meet only through the broadcast intent. start registers an
 * inexact repeating alarm first due one day from now, and the system delivers its broadcast to
 * ReminderReceiver. The receiver posts a notification that opens MainActivity with
 * EXTRA_FROM_REMINDER set to true. start and stop both do nothing until ActivitySetup holds an
 * application context.
 */
package app.alarm

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kr.com.zalvonix.gotcha.MainActivity
import kr.com.zalvonix.gotcha.R
import setup.ActivitySetup

/**
 * The daily reminder behind the Settings alarm switch: start() sets a repeating alarm that fires
 * ReminderReceiver once a day, stop() cancels it.
 */
object AlarmController {
    /**
     * Key of the boolean extra on the intent launched from the reminder notification.
     */
    const val EXTRA_FROM_REMINDER = "from_reminder"

    @JvmStatic
    fun start() {
        val context = ActivitySetup.appContext ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC rather than RTC_WAKEUP, so a sleeping device gets the alarm only once it wakes, and
        // the inexact form lets the system shift it to batch alarms. Calling start again replaces
        // the earlier alarm, since the PendingIntent matches.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC,
            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY,
            reminderIntent(context)
        )
    }

    @JvmStatic
    fun stop() {
        val context = ActivitySetup.appContext ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(reminderIntent(context))
    }

    // The same request code and intent each time, so stop() cancels what start() set.
    private fun reminderIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, ReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private const val REQUEST_CODE = 1
}

/** Shows the reminder notification; tapping it opens MainActivity. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = NotificationManagerCompat.from(context)
        // Channels exist only from Android 8.0. Creating one whose id already exists adds no
        // second channel, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP brings a
        // MainActivity already in the task to the top and clears the activities above it.
        val open = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(AlarmController.EXTRA_FROM_REMINDER, true)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // Without the notification permission (Android 13+) the system drops it.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val CHANNEL_ID = "reminder"
        /**
         * A fixed id, so each day's reminder replaces one that is still showing.
         */
        const val NOTIFICATION_ID = 1
    }
}
