/*
 * Tests the context type of app.coroutines.context using two small element types, each keyed by
 * its companion object, and an interceptor stored under Interceptor.interceptorKey. The cases
 * check the order produced by plus, lookup by base and polymorphic keys, replacement under a taken
 * key, minusKey, and order-insensitive equality.
 */
package app.coroutines.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineContextTest {
    /**
     * Name and Job have separate companion keys, so a context can hold one of each. Data class
     * equality decides the equality test.
     */
    data class Name(val value: String) : CoroutineContext.Element {
        companion object Key : CoroutineContext.Key<Name>
        override val key: CoroutineContext.Key<*> get() = Key
        override fun toString() = value
    }

    data class Job(val value: String) : CoroutineContext.Element {
        companion object Key : CoroutineContext.Key<Job>
        override val key: CoroutineContext.Key<*> get() = Key
        override fun toString() = value
    }

    /**
     * Returns each continuation unchanged; only its key and its "I" text matter.
     */
    class TestInterceptor : Interceptor {
        override val key: CoroutineContext.Key<*> get() = Interceptor.interceptorKey
        override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation
        override fun releaseContinuation(continuation: Continuation<*>) {}
        override fun toString() = "I"
    }

    /**
     * A polymorphic key over the interceptor key. Lookup and removal through it succeed only when
     * the stored interceptor casts to TestInterceptor.
     */
    object TestInterceptorKey : AbstractKey<Interceptor, TestInterceptor>(Interceptor.interceptorKey, { it as? TestInterceptor })

    private val interceptor = TestInterceptor()

    @Test
    fun plusGetMinusKeyAndFoldKeepTheInterceptorLast() {
        val ctx = interceptor + Name("a") + Job("j")
        // The interceptor was added first, yet it prints last.
        assertEquals("[a, j, I]", ctx.toString())
        assertEquals(listOf("a", "j", "I"), ctx.fold(listOf<String>()) { acc, e -> acc + e.toString() })
        assertEquals(Name("a"), ctx[Name])
        assertSame(interceptor, ctx[Interceptor.interceptorKey])
        assertSame(interceptor, ctx[TestInterceptorKey])

        // A new element under a taken key replaces the old one; the interceptor stays last.
        assertEquals("[j, b, I]", (ctx + Name("b")).toString())
        val b = Name("b")
        // b replaces Name("a"), and adding EmptyContext changes nothing, so the element itself
        // comes back rather than a wrapper.
        assertSame(b, Name("a") + b + EmptyContext)
        assertSame(b, EmptyContext + b)

        assertEquals("[j, I]", ctx.minusKey(Name).toString())
        assertEquals("[a, j]", ctx.minusKey(TestInterceptorKey).toString())
        // A fresh key object is not Name's key, so nothing is removed and the same instance is
        // returned.
        assertSame(ctx, ctx.minusKey(object : CoroutineContext.Key<Name> {}))
        // Removing every element leaves the EmptyContext singleton.
        assertSame(EmptyContext, ctx.minusKey(Name).minusKey(Job).minusKey(Interceptor.interceptorKey))
        assertNull(ctx.minusKey(Job)[Job])
    }

    @Test
    fun equalityIgnoresOrderButNotElements() {
        val ab = Name("a") + Job("j")
        val ba = Job("j") + Name("a")
        // Printing follows the order of addition, but equality and hashCode ignore it.
        assertEquals("[j, a]", ba.toString())
        assertEquals(ab, ba)
        assertEquals(ab.hashCode(), ba.hashCode())
        assertNotEquals(ab, Name("a") + Job("k"))
        // One extra element makes otherwise equal contexts unequal.
        assertNotEquals(ab, Name("a") + Job("j") + interceptor)
    }
}
