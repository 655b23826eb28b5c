package com.google.android.gms.internal.measurement;

/**
 * What the editor's exit prompt acts on: the activity to leave and the dialog to dismiss.
 * kind tells the owner's uses apart (18 is the photo editor's discard prompt).
 */
public final class ExitHandler {
    public final int kind;
    public final Object activity;
    public final Object dialog;

    public ExitHandler(Object activity, Object dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }
}
