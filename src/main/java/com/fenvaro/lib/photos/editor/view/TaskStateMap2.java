/*
 * Maps WorkInfo.State ordinals to case numbers 1 to 3 for SUCCEEDED, RUNNING and FAILED, and 0 for
 * every other state.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.work.WorkInfo;

public abstract class TaskStateMap2 {
    public static final int[] $SwitchMap$tasks$TaskState;

    static {
        // Sized to all states, so any ordinal indexes it safely. Each try lets the table still
        // build if a constant is absent at runtime.
        int[] ordinals = new int[WorkInfo.State.values().length];
        try {
            ordinals[WorkInfo.State.SUCCEEDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkInfo.State.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WorkInfo.State.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$tasks$TaskState = ordinals;
    }
}
