/*
 * The log tag defaults to the runtime class's simple name and the screen name to the log tag, so
 * overriding getLogTag changes both.
 */
package base

import androidx.fragment.app.Fragment

/**
 * Base of the tab fragments. MainActivity uses the screen name as the fragment tag of the shown
 * tab, so re-picking a tab finds the fragment already attached.
 */
abstract class BaseFragment : Fragment() {
    open fun getLogTag(): String = javaClass.simpleName

    open fun getScreenName(): String = getLogTag()
}
