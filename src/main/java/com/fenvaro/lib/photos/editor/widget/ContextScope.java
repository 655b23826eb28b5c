/*
 * Minimal CoroutineScope that wraps the CoroutineContext passed to its constructor and returns it
 * from getCoroutineContext, so coroutines started in this scope inherit that context. toString
 * prints the wrapped context.
 */
package com.fenvaro.lib.photos.editor.widget;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ContextScope implements CoroutineScope {

    // Only kind 1 is created by this class's constructor
    public final int kind;
    public final CoroutineContext coroutineContext;

    public ContextScope(CoroutineContext coroutineContext) {
        kind = 1;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 1:
                return "CoroutineScope(coroutineContext=" + coroutineContext + ")";
            default:
                return super.toString();
        }
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
