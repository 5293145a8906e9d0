/*
 * Asks the view for the virtual-key haptic, which the view's own haptic setting can suppress.
 */
package feedback

import android.view.HapticFeedbackConstants
import android.view.View

/** Button feedback: a short haptic tick on the clicked view. */
object ClickFeedback {
    fun perform(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
