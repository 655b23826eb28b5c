/*
 * RUNNING, FAILED and SUCCEEDED get cases 1, 2 and 3, and every other state keeps 0; each
 * NoSuchFieldError catch leaves a state missing at runtime at 0 instead of failing class load.
 */
package app.mivarex;

import androidx.work.WorkInfo;

// Switch indexes for the download work states.
public abstract class WorkStateMap {
    public static final int[] STATE_INDEX = new int[WorkInfo.State.values().length];

    static {
        try {
            STATE_INDEX[WorkInfo.State.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[WorkInfo.State.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_INDEX[WorkInfo.State.SUCCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
