/*
 * Every operation gives the neutral answer: get finds nothing, fold returns initial untouched,
 * plus returns the other context and minusKey returns this object.
 */
package app.coroutines.context

import app.coroutines.context.CoroutineContext.Element
import app.coroutines.context.CoroutineContext.Key
import java.io.Serializable

// The context with no elements: the neutral value of plus, found by identity (===)
object EmptyContext : CoroutineContext, Serializable {
    /**
     * Deserialization yields the single instance, so identity checks still hold afterwards.
     */
    private fun readResolve(): Any = EmptyContext

    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyContext"
}
