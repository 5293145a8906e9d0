/*
 * Holds the system Vibrator; initVibrator must run before vibrate, or the lateinit access throws,
 * and vibrate buzzes 150 ms.
 */
package kr.com.zalvonix.gotcha

import android.content.Context
import android.os.Vibrator
import androidx.lifecycle.ViewModel

class VibrationViewModel : ViewModel() {

    private lateinit var vibrator: Vibrator

    companion object

    fun initVibrator(context: Context) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    fun vibrate() {
        vibrator.vibrate(150)
    }
}
