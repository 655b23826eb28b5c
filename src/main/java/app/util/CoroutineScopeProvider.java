/*
 * Supplies a coroutine context that runs work on the IO dispatcher under a new job, and logs any
 * uncaught failure through the attached exception handler.
 */
package app.util;

import android.util.Log;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class CoroutineScopeProvider implements CoroutineScope {
    @Override
    public final CoroutineContext getCoroutineContext() {
        CoroutineExceptionHandler handler = CoroutineExceptionHandlerKt.CoroutineExceptionHandler(
                (context, throwable) -> {
                    Log.e("CoroutineScope", "background work failed", throwable);
                    return kotlin.Unit.INSTANCE;
                });
        // Each call builds a fresh Job, so coroutines started from separate calls share no parent
        // and cannot be cancelled together.
        return JobKt.Job(null).plus(Dispatchers.getIO()).plus(handler);
    }
}
