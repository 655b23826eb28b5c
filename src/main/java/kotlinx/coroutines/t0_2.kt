package kotlinx.coroutines

import kotlinx.coroutines.internal.ArrayQueue

/**
 * Dispatcher with an event loop: it keeps a queue of tasks that can be run one at a time
 * and counts its users, shutting down when the last one is gone.
 */
internal abstract class t0_2 : w_2() {
    /**
     * Use counter. Unconfined users are counted in the upper 32 bits, the others in the lower bits.
     */
    var A = 0L

    /** Set once a user that is not unconfined has registered; only then the loop shuts down. */
    var B = false

    fun u(unconfined: Boolean = false) {
        // One unconfined user and two others give A = (1 shl 32) + 2 = 4294967298.
        A += if (unconfined) 1L shl 32 else 1L
        if (!unconfined) B = true
    }
    
    fun n(unconfined: Boolean = false) {
        A -= if (unconfined) 1L shl 32 else 1L
        // The loop stays up while any user of either kind remains, and shuts down only if a
        // non-unconfined user ever registered.
        if (A > 0) return
        if (B) shutdown()
    }

    companion object {
        const val D = 0
    }

    /**
     * Thread this event loop runs on.
     */
    abstract fun r(): Thread

    var C: ArrayQueue<m0_2>? = null

    /**
     * Runs the next queued task, if there is one, and returns whether a task was run.
     */
    fun z(): Boolean {
        val queue = C ?: return false
        val task = queue.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    fun o(task: m0_2) {
        var queue = C
        // The queue is created lazily on the first task.
        if (queue == null) queue = ArrayQueue<m0_2>().also { C = it }
        queue.addLast(task)
    }

    abstract fun shutdown()

    abstract fun x(): Long
}
