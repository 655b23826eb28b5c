/*
 * Mutable holder for one background inflation: its inputs, the inflated view and the callback.
 * Requests are pooled and cleared after each use.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import app.gallery.media.StrokeSmoother;
import app.wallpaper.PendingRequest;

public final class InflateRequest {

    public PendingRequest callback;
    public StrokeSmoother holder;
    public ViewGroup parent;
    public int resId;
    public View view;
}
