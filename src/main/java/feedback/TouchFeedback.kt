/*
 * Loads one raw sound into a SoundPool at construction and replays it on demand. The pool is
 * nullable so release() can drop it; every call goes through ?., so calls after release do
 * nothing.
 */
package feedback

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes

/**
 * Plays a short raw sound (the touch-release tone) on each play(). release() frees the player;
 * after it play() does nothing.
 */
class TouchFeedback(context: Context, @RawRes soundRes: Int) {

    private var soundPool: SoundPool? = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val soundId: Int = soundPool?.load(context, soundRes, 1) ?: 0

    fun play() {
        // Full volume on both channels, priority 1, no loop (0) and normal rate (1f).
        soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    fun release() {
        soundPool?.release()
        soundPool = null
    }

    private companion object {
        /** Several fingers can be lifted at once. */
        const val MAX_STREAMS = 4
    }
}
