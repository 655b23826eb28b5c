/*
 * Maps a context element to itself when it is a w_2, otherwise null.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal object u_2 : Lambda<w_2?>(1), Function1<CoroutineContext.Element, w_2?> {
    override fun invoke(element: CoroutineContext.Element): w_2? = element as? w_2
}
