/*
 * Maps each theme choice to an AppCompat night mode and says which choices this device can offer.
 */
package kr.com.zalvonix.gotcha

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/**
 * Theme chosen in Settings. nightMode is the value for AppCompatDelegate.setDefaultNightMode.
 */
enum class ThemeMode(val nightMode: Int) {
    Light(AppCompatDelegate.MODE_NIGHT_NO),
    Dark(AppCompatDelegate.MODE_NIGHT_YES),
    System(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    Battery(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);

    /**
     * Following the system theme needs Android 10 (API 29). Older versions offer the battery
     * saver mode in its place.
     */
    fun isSupported(): Boolean = when (this) {
        // On API 29 and up System is offered and Battery is not; below 29 it is the reverse. Light
        // and Dark are offered everywhere.
        System -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        Battery -> Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        else -> true
    }
}
