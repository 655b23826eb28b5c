package host;

import android.content.Context;

/** Holds the context that a loader reads its assets through. */
public interface ContextHolder {
    Context getContext();
}
