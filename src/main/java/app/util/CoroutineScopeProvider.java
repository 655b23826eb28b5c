package app.util;

import com.google.android.material.internal.e0_2;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.n0_2;
import kotlinx.coroutines.v1_2;
import kotlinx.coroutines.z_2;

/**
 * Every call returns a new context with a fresh job, so coroutines launched through separate calls
 * share no parent and are not cancelled together.
 */
public final class CoroutineScopeProvider implements CoroutineScope {
    @Override
    public final CoroutineContext getCoroutineContext() {
        v1_2 job = new v1_2(null);
        return e0_2.y(n0_2.b, job).plus(new z_2());
    }
}
