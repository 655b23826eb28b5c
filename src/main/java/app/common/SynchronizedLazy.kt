/*
 * Computes a value once, on first access, with double-checked locking and then caches it. The
 * volatile field holds a sentinel until the initializer has run. Readers that find a cached value
 * take no lock. Under the lock the field is checked again, so racing first reads call the
 * initializer only once. Serialization writes an InitializedValue instead, which forces
 * evaluation.
 */
package app.common

import app.compat.CompatUtils
import functions.NoArgFunction
import java.io.Serializable

class SynchronizedLazy(initializer: NoArgFunction, lock: Any? = null) : LazyValue, Serializable {
    private var initializer: NoArgFunction? = initializer
    // Holds the sentinel until the initializer has run.
    @Volatile private var _value: Any? = CompatUtils.UNINITIALIZED
    /**
     * With no lock given, the instance itself is used as the monitor.
     */
    private val lock = lock ?: this

    override val value: Any?
        get() {
            val currentValue = _value
            if (currentValue !== CompatUtils.UNINITIALIZED) {
                return currentValue
            }

            return synchronized(lock) {
                val lockedValue = _value
                if (lockedValue !== CompatUtils.UNINITIALIZED) {
                    lockedValue
                } else {
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Dropping the initializer after success frees whatever it references; if
                    // invoke throws, the sentinel stays and a later read retries.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== CompatUtils.UNINITIALIZED

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedValue(value)
}
