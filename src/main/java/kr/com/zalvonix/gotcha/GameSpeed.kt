/*
 * Three speeds, each a constant multiplier; GotchaArchive stores the chosen one by name and falls
 * back to Middle.
 */
package kr.com.zalvonix.gotcha

/**
 * Animation speed chosen in Settings. scale multiplies every base duration and delay, so Slow
 * makes a 2000 ms delay 3000 ms and Fast makes it 1000 ms.
 */
enum class GameSpeed(val scale: Float) {
    Slow(1.5f),
    Middle(1.0f),
    Fast(0.5f)
}
