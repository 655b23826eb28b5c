package callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.internal.measurement.ExitHandler;

import adevents.AdShowErrorListener;

/**
 * Leaves the editor once the interstitial shown on "discard" is closed or fails to open: the
 * result says the user backed out, the prompt is dismissed and the activity finishes.
 */
public final class ExitAdCallback implements AdShowErrorListener {
    public final int kind;
    public final ExitHandler handler;

    public ExitAdCallback(int kind, ExitHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismissed() {
        leave();
    }

    @Override
    public void onShowFailed(String message) {
        leave();
    }

    private void leave() {
        Activity activity = (Activity) handler.activity;
        Intent intent = new Intent();
        intent.putExtra("key_go_home", false);
        intent.putExtra("key_go_home_type", "onBackPressed");
        activity.setResult(Activity.RESULT_OK, intent);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ((Dialog) handler.dialog).dismiss();
            activity.finish();
        }
    }
}
