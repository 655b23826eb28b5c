/*
 * Creates Handlers that post asynchronous messages, using Handler.createAsync through reflection
 * on API 28 and up, the hidden three-argument constructor with async set to true below that, and a
 * plain Handler as the last resort.
 */
package handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerCompat {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built once for the main looper; a failure is ignored
        runCatching { MainHandlerWrapper(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            ).invoke(null, looper) as Handler
        } else {
            return try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: java.lang.NoSuchMethodException) {
                // Reached only when that constructor is missing; messages from this handler are
                // then not asynchronous.
                Handler(looper)
            }
        }
    }
}
