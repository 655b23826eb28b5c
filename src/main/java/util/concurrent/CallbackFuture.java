/*
 * Extends Future with a way to register a Runnable to run on a given Executor.
 */
package util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface CallbackFuture extends Future {
    void addListener(Runnable runnable, Executor executor);
}
