package work.constraints;

import h2.OnScrollChangedListener;

import java.util.ArrayList;
import java.util.Collection;

import d2.ConstraintCallback;
import d2.ConstraintsListener;

import app.gallery.media.ConstraintTracker;

import y1.ThemeHelper;

/**
 * Collects the ids of work specs this constraint applies to and reports met or not met for all of
 * them together, based on the tracker's state.
 */
public abstract class ConstraintController {

    public final ConstraintTracker tracker;
    // id's of workSpecs that are (or should be) tracked for this constraint tracker.
    public final ArrayList matchedIds = new ArrayList<>();
    // Listener notified when the state of the matched work specs changes.
    public ConstraintListener callback;
    // last state of the tracked content.
    public Object currentState;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * To be overridden by classes extending {@link ConstraintController} and used to specify if the
     * {@link OnScrollChangedListener} has a constraint that it is observing.
     *
     * @param workSpec to inspect to see if this constraint is of interest
     * @return true if the constraint is interesting
     */
    public abstract boolean meetsConstraint(OnScrollChangedListener workSpec);

    /**
     * To be overridden by classes extending {@link ConstraintController} and used to determine if the
     * given state keeps the constraint from being met.
     *
     * @param value the tracked state
     * @return true if the constraint is not met for this state
     */
    public abstract boolean isConstrained(Object value);

    /**
     * @param workSpecs an {@link Collection} of {@link OnScrollChangedListener}s that this tracker should
     *                  observe and track
     */
    public final void replaceWorkSpecs(Collection<OnScrollChangedListener> workSpecs) {
        // Clearing first makes each call a full replacement; ids from earlier calls are dropped.
        matchedIds.clear();
        // add all eligible workSpecs to matchedIds
        for (OnScrollChangedListener value : workSpecs) {
            if (meetsConstraint(value)) {
                matchedIds.add(value.id);
            }
        }

        // With nothing matched the controller leaves the tracker.
        if (matchedIds.isEmpty()) {
            tracker.untrack(this);
        } else {
            // register with the tracker and post its current state to the callback.
            synchronized (tracker.lock) {
                // State is read and the callback told only when add returns true; the first
                // listener also fetches the initial state and starts tracking, all under
                // tracker.lock.
                if (tracker.listeners.add(this)) {
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        ThemeHelper.get().log(ConstraintTracker.TAG,
                                String.format("%s: initial state = %s", tracker.getClass().getSimpleName(),
                                        tracker.currentState));
                        tracker.startTracking();
                    }
                    // The callback is notified again after this block with the same state.
                    currentState = tracker.currentState;
                    notifyCallback(callback, currentState);
                }
            }
        }

        // a null value represents non-existing cached data.
        notifyCallback(callback, currentState);
    }

    /**
     * Notifies the state for the given {@link ConstraintListener}.
     */
    public final void notifyCallback(ConstraintListener callback, Object value) {
        if (matchedIds.isEmpty() || callback == null) {
            return;
        }
        // Null counts as not met.
        if (value == null || isConstrained(value)) {
            // Both paths cast the callback to ConstraintsListener; the not-met path also holds its
            // lock and skips when it has no ConstraintCallback.
            ConstraintsListener listener = (ConstraintsListener) callback;
            synchronized (listener.lock) {
                ConstraintCallback constraintCallback = listener.callback;
                if (constraintCallback != null) {
                    constraintCallback.onConstraintNotMet(matchedIds);
                }
            }
        } else {
            ((ConstraintsListener) callback).onConstraintMet(matchedIds);
        }
    }
}
