package splicing;

import android.app.Activity;

/** Ties a splicing layer to the activity whose UI thread runs its relayouts. */
public final class SplicingController {
    public final Activity activity;

    public SplicingController(Activity activity) {
        this.activity = activity;
    }
}
