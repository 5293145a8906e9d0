/*
 * isSubKey accepts this key itself or the outermost base key. tryCast then narrows an element
 * found under either one to E, and yields null whenever safeCast rejects it.
 */
package app.coroutines.context

import app.coroutines.context.CoroutineContext.Element
import app.coroutines.context.CoroutineContext.Key

/**
 * A key for elements of a subtype [E] of a base element type [B]. An element stored under the base
 * key is also found by this key when [safeCast] accepts it.
 */
abstract class AbstractKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (element: Element) -> E?
) : Key<E> {
    // Keys built on another AbstractKey share the outermost base key.
    private val topmostKey: Key<*> = if (baseKey is AbstractKey<*, *>) baseKey.topmostKey else baseKey

    fun tryCast(element: Element): E? = safeCast(element)

    /**
     * Identity only: a sibling subkey built on the same base key is not accepted.
     */
    fun isSubKey(key: Key<*>): Boolean = key === this || topmostKey === key
}
