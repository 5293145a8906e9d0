package app.coroutines.context

interface CoroutineContext {
    interface Element : CoroutineContext {
        /**
         * A key of this coroutine context element.
         */
        val key: Key<*>

        override operator fun <E : Element> get(key: Key<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) {
                this as E
            } else {
                null
            }

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * Keys are matched by equals, so one key maps to at most one element.
         */
        override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyContext else this
    }

    /**
     * Key for the elements of [CoroutineContext]. [E] is a type of element with this key.
     */
    interface Key<E : Element>

    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    operator fun <E : Element> get(key: Key<E>): E?

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Returns a context containing elements from this context and elements from other [context].
     * The elements from this context with the same key as in the [context] are removed.
     */
    operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context !== EmptyContext) {
            // Elements of context are added one by one onto this. An element already present under
            // the same key is replaced by the incoming one.
            context.fold(this) { acc, element -> addElement(acc, element) }
        } else {
            this
        }

    /**
     * Returns a context containing the elements of this context without the element with the given [key].
     */
    fun minusKey(key: Key<*>): CoroutineContext
}

/**
 * Removes any element with the same key, then appends the new one. Any interceptor is moved back
 * to the rightmost slot so get finds it first. Example: acc ((I, a)), element b gives ((a, b), I).
 */
private fun addElement(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
    var result: CoroutineContext = element
    val removed = acc.minusKey(element.key)
    // If nothing else remains, the result is the element alone.
    if (removed !== EmptyContext) {
        val interceptor = removed[Interceptor.interceptorKey]
        result = if (interceptor == null) {
            CombinedContext(removed, element)
        } else {
            val left = removed.minusKey(Interceptor.interceptorKey)
            if (left === EmptyContext) {
                // Only the interceptor was left, so the pair is element then interceptor.
                CombinedContext(element, interceptor)
            } else {
                CombinedContext(CombinedContext(left, element), interceptor)
            }
        }
    }
    return result
}
