/*
 * Holds back work specs that require a non-roaming network until the shared network-state tracker
 * reports a network that is both connected and not roaming. Before API 24 it only requires a
 * connection.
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
 * A {@link ConstraintController} that tracks networks that are not roaming.
 */
public final class NetworkNotRoamingController extends ConstraintController {

    public static final String TAG = ThemeHelper.createTag("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super((ConnectivityTracker) StrokeSmoother.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean meetsConstraint(OnScrollChangedListener workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    /**
     * On API 24 and later, a connected but roaming network counts as constrained; below API 24 the
     * same state does not.
     */
    @Override
    public final boolean isConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This message is logged on every check below API 24, not once.
            ThemeHelper.get().log(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !networkState.connected;
        }
        return !(networkState.connected && networkState.notRoaming);
    }
}
