/*
 * Stores a context as a chain in which each node adds one element to a left context, and the
 * innermost left is a bare Element. get and minusKey walk from the newest element leftwards, while
 * fold applies the operation to the oldest element first, which toString uses to list elements in
 * insertion order. Equality checks sizes, then checks that every element of one chain is found by
 * key in the other, so element order is ignored.
 */
package app.coroutines.context

import app.coroutines.context.CoroutineContext.Element
import app.coroutines.context.CoroutineContext.Key
import java.io.Serializable

// 컨텍스트의 결합을 나타내는 클래스
class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {
    private fun contains(element: Element): Boolean = get(element.key) == element

    private tailrec fun containsAll(context: CombinedContext): Boolean {
        if (!contains(context.element)) return false

        val nextContext = context.left
        return if (nextContext is CombinedContext) {
            containsAll(nextContext)
        } else {
            contains(nextContext as Element)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because the last node holds its own element plus a non-combined left; a
        // chain of two nodes gives 3.
        var size = 2
        while (true) {
            val curLeft = cur.left
            cur = if (curLeft is CombinedContext) curLeft else return size
            size++
        }
    }

    private fun joinElements(acc: String, element: Element): String {
        return if (acc.isEmpty()) element.toString() else "$acc, $element"
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // A match here leaves just left; otherwise the key is removed further left, and this node
        // is reused when nothing changed.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return if (newLeft === left) this
        else if (newLeft === EmptyContext) element
        else CombinedContext(newLeft, element)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            val e = cur.element[key]
            if (e != null) {
                return e
            }

            val nextContext = cur.left
            cur = if (nextContext is CombinedContext) {
                nextContext
            } else {
                return nextContext[key]
            }
        }
    }

    override fun equals(other: Any?): Boolean = this === other || other is CombinedContext
            && other.size() == size()
            && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            joinElements(acc, element)
        } + "]"
    }
}
