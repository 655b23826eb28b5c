/*
 * Reducing function for a context fold that ignores each element and returns the running boolean
 * unchanged.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

internal object t_2 : Lambda<Boolean>(2), Function2<Boolean, CoroutineContext.Element, Boolean> {
    override fun invoke(flag: Boolean, element: CoroutineContext.Element): Boolean = flag
}
