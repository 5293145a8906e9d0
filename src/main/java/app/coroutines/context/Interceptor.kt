package app.coroutines.context

/**
 * The [Continuation] interceptor is a
 * [CoroutineContext.Element] that can be installed in a [CoroutineContext] to
 * intercept continuations.
 */
interface Interceptor : CoroutineContext.Element {
    companion object {
        @JvmField
        val interceptorKey = InterceptorKey
    }

    // Key under which an interceptor is stored in a context
    object InterceptorKey : CoroutineContext.Key<Interceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseContinuation(continuation: Continuation<*>)

    /**
     * For an AbstractKey, this element matches only if the key covers this.key and tryCast accepts
     * it. Any other key must equal interceptorKey itself.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is AbstractKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (Interceptor.interceptorKey == key) this as E else null
    }

    /**
     * Mirrors get, so any key that finds this element also removes it.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is AbstractKey<*, *>) {
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyContext else this
        }
        return if (Interceptor.interceptorKey == key) EmptyContext else this
    }
}
