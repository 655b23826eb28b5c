/*
 * Behaves exactly like c0_2: invoke casts the bound receiver to e0_2 and calls d(), throwing
 * ClassCastException for another type.
 */
package androidx.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class d0_2(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    e0_2::class.java,
    "updateEnabledCallbacks",
    "updateEnabledCallbacks()V",
    0
), () -> Unit {

    override fun invoke() {
        updateEnabledCallbacks()
        return Unit
    }

    fun updateEnabledCallbacks() {
        (receiver as e0_2).d()
    }
}
