/*
 * Applies one of several constraints chosen by an integer mode, which sets both the tracker
 * watched and the checks made: 0 charging, 1 battery not low, 2 connected network, 3 unmetered
 * network, 4 storage not low. The tracker comes from the shared instance before the base
 * constructor stores it. meetsConstraint then selects work specs and isConstrained judges tracker
 * states, both switching on the same mode.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import app.gallery.media.BatteryChargingTracker;
import app.gallery.media.BatteryNotLowTracker;
import app.gallery.media.ConnectivityTracker;
import app.gallery.media.ConstraintTracker;
import app.gallery.media.StorageTracker;
import app.gallery.media.StrokeSmoother;

import d2.NetworkState;

import h2.OnScrollChangedListener;

import k2.TaskExecutor;

import y1.NetworkType;

public final class TypedConstraintController extends ConstraintController {

    // Selects which constraint this controller observes.
    public final int mode;

    /**
     * Constructs a {@link TypedConstraintController} that observes the {@link ConstraintTracker}
     * selected by {@code mode}.
     *
     * @param context      application {@link Context}
     * @param taskExecutor {@link TaskExecutor} used to obtain the trackers
     * @param mode         the constraint for which this controller tracks state
     */
    public TypedConstraintController(Context context, TaskExecutor taskExecutor, int mode) {
        // trackerFor has to be static because it runs before super returns, when the mode field is
        // not yet set.
        super(trackerFor(context, taskExecutor, mode));
        this.mode = mode;
    }

    /**
     * Modes 2 and 3 share the network-state tracker; mode 0, and any value not listed, gets the
     * charging tracker.
     */
    private static ConstraintTracker trackerFor(Context context, TaskExecutor taskExecutor, int mode) {
        switch (mode) {
            case 1:
                return (BatteryNotLowTracker) StrokeSmoother.getInstance(context, taskExecutor).batteryNotLowTracker;
            case 2:
                return (ConnectivityTracker) StrokeSmoother.getInstance(context, taskExecutor).networkStateTracker;
            case 3:
                return (ConnectivityTracker) StrokeSmoother.getInstance(context, taskExecutor).networkStateTracker;
            case 4:
                return (StorageTracker) StrokeSmoother.getInstance(context, taskExecutor).storageNotLowTracker;
            default:
                return (BatteryChargingTracker) StrokeSmoother.getInstance(context, taskExecutor).batteryChargingTracker;
        }
    }

    @Override
    public final boolean meetsConstraint(OnScrollChangedListener workSpec) {
        switch (mode) {
            case 0:
                return workSpec.constraints.requiresCharging;
            case 1:
                return workSpec.constraints.requiresBatteryNotLow;
            case 2:
                return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
            // A temporarily unmetered requirement is matched only on Android R and later; on
            // earlier releases such specs are not tracked here.
            case 3:
                return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && workSpec.constraints.requiredNetworkType
                        == NetworkType.TEMPORARILY_UNMETERED);
            default:
                return workSpec.constraints.requiresStorageNotLow;
        }
    }

    /**
     * Modes 0, 1 and 4 read the state as a Boolean and are constrained when it is false; modes 2
     * and 3 read a NetworkState. The base notifyCallback treats a null state as unmet before
     * calling this, so unboxing never sees null from that path.
     */
    @Override
    public final boolean isConstrained(Object state) {
        switch (mode) {
            case 0:
                return negate((Boolean) state);
            case 1:
                return negate((Boolean) state);
            case 2:
                return checkNetworkState((NetworkState) state);
            case 3:
                return checkNetworkState((NetworkState) state);
            default:
                return negate((Boolean) state);
        }
    }

    /**
     * In mode 2 on API 26 and later, a network that is connected but not validated is constrained;
     * in mode 3, a connected metered network is constrained and a connected unmetered one is not.
     */
    public final boolean checkNetworkState(NetworkState state) {
        switch (mode) {
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return !(state.connected && state.validated);
                } else {
                    // Pre-O, only the connected state is checked.
                    return !state.connected;
                }
            default:
                return !state.connected || state.metered;
        }
    }

    /**
     * Every branch returns the inverse, so true means the condition holds and the constraint is
     * met.
     */
    public final boolean negate(Boolean value) {
        switch (mode) {
            case 0:
                return !value;
            case 1:
                return !value;
            default:
                return !value;
        }
    }

}
