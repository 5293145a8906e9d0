/*
 * Hands a result Bundle to the parent FragmentManager, where a listener registered under the same
 * key receives it.
 */
package results

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Posts a fragment result to the fragment's parent FragmentManager under the given key. */
object FragmentResults {
    @JvmStatic
    fun setResult(fragment: Fragment, key: String, result: Bundle) {
        fragment.parentFragmentManager.setFragmentResult(key, result)
    }
}
