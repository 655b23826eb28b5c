/*
 * Maps a context element to itself when it is a v0_2, otherwise null.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal object u0_2 : Lambda<v0_2?>(1), Function1<CoroutineContext.Element, v0_2?> {
    override fun invoke(element: CoroutineContext.Element): v0_2? = element as? v0_2
}
