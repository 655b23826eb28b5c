package app.load;

import androidx.lifecycle.h0_2;

import java.util.ArrayList;

import handlers.ExceptionHandlerKey;

/**
 * Process-wide load progress; counters only grow, so the publish condition holds once.
 */
public final class LoadState {

    public static final ExceptionHandlerKey lock = new ExceptionHandlerKey();

    public static LoadState instance;

    public int errorCount;

    public boolean loaded;

    public int pendingCount;

    public boolean loading;

    public final ArrayList items = new ArrayList();

    public final h0_2 liveData = new h0_2();
}
