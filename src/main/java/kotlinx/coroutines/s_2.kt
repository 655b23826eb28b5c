package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// The captured values are not used; each element is simply added to the context.
internal class s_2(
    private val leftoverContext: Ref.ObjectRef<CoroutineContext>,
    private val isNewCoroutine: Boolean
) : Lambda<CoroutineContext>(2), Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    /**
     * Folds each element into the accumulated context with plus, so a later element replaces an
     * earlier one with the same key.
     */
    override fun invoke(
        context: CoroutineContext,
        upstream: CoroutineContext.Element
    ): CoroutineContext {
        return context + upstream
    }
}
