package com.fenvaro.lib.photos.editor.view;

import tasks.TaskState;

/**
 * Maps each TaskState ordinal to a switch case number; states not listed stay 0.
 */
public abstract class TaskStateMap2 {
    public static final int[] $SwitchMap$tasks$TaskState;

    static {
        int[] ordinals = new int[TaskState.values().length];
        // Each lookup is wrapped so that a constant missing from TaskState at run time leaves its
        // slot 0 rather than failing class initialization.
        try {
            ordinals[TaskState.SUCCEEDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TaskState.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[TaskState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$tasks$TaskState = ordinals;
    }
}
