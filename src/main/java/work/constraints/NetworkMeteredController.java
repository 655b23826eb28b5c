/*
 * Holds back work specs that require a metered network until the shared network-state tracker
 * reports a connected, metered network. Before API 26 only the connected flag is checked.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import app.gallery.media.ConnectivityTracker;
import app.gallery.media.StrokeSmoother;

import d2.NetworkState;

import h2.OnScrollChangedListener;

import k2.TaskExecutor;

import y1.NetworkType;
import y1.ThemeHelper;

/**
 * A {@link ConstraintController} that tracks networks that are metered.
 */
public final class NetworkMeteredController extends ConstraintController {

    public static final String TAG = ThemeHelper.createTag("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super((ConnectivityTracker) StrokeSmoother.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean meetsConstraint(OnScrollChangedListener workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    /**
     * On API 26 and later, a state that is connected but unmetered counts as constrained; below
     * API 26 the same state does not.
     */
    @Override
    public final boolean isConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This message is logged on every check below API 26, not once.
            ThemeHelper.get().log(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.connected;
        }
        return !(networkState.connected && networkState.metered);
    }
}
