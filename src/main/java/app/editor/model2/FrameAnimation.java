/*
 * Holds drawable frames with a per-frame duration and a current frame index.
 */
package app.editor.model2;

import android.graphics.drawable.Drawable;

public final class FrameAnimation {

    public Drawable[] frames;

    public int frameDuration;

    public int currentFrame;

}
