/*
 * Maps every ThemeMode and GameSpeed constant to a string resource through exhaustive when
 * expressions, then resolves that resource through the current archive.
 */
package util

import androidx.annotation.StringRes
import kr.com.zalvonix.gotcha.GameSpeed
import kr.com.zalvonix.gotcha.GotchaArchive
import kr.com.zalvonix.gotcha.R
import kr.com.zalvonix.gotcha.ThemeMode

/**
 * Display labels of the stored settings. The strings are read through the archive's application
 * context; before any archive exists the constant's name stands in.
 */
class ArchiveFormatter private constructor() {
    companion object {
        fun format(mode: ThemeMode): String = label(
            when (mode) {
                ThemeMode.Light -> R.string.theme_light
                ThemeMode.Dark -> R.string.theme_dark
                ThemeMode.System -> R.string.theme_system
                ThemeMode.Battery -> R.string.theme_battery
            },
            mode.name
        )

        fun format(speed: GameSpeed): String = label(
            when (speed) {
                GameSpeed.Slow -> R.string.anim_speed_slow
                GameSpeed.Middle -> R.string.anim_speed_middle
                GameSpeed.Fast -> R.string.anim_speed_fast
            },
            speed.name
        )

        /**
         * If GotchaArchive.current() or its context is null, the fallback is returned. For
         * example, ThemeMode.Dark formats as "Dark" before any archive exists.
         */
        private fun label(@StringRes id: Int, fallback: String): String =
            GotchaArchive.current()?.context?.getString(id) ?: fallback
    }
}
