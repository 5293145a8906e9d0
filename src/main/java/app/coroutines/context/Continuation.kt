/*
 * resumeWith delivers either the value or the thrown failure inside one Result.
 */
package app.coroutines.context

/**
 * The rest of a suspended computation, resumed with a [Result] of type [T].
 */
interface Continuation<in T> {
    val context: CoroutineContext

    fun resumeWith(result: Result<T>)
}
