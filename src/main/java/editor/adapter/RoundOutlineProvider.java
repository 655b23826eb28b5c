/*
 * Supplies outlines for views that clip to them. Mode 0 gives a rounded rectangle sized to the
 * holder's icon view and mode 1 one sized to its border view, both using the adapter's radius;
 * mode 2 gives an oval over the view's own bounds.
 */
package editor.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final SplicingViewHolder holder;
    public final int mode;

    /** Clips the view it is set on to a circle (the brush colour swatches); holder stays null. */
    public RoundOutlineProvider() {
        this.holder = null;
        this.mode = 2;
    }

    public RoundOutlineProvider(SplicingViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.mode) {
            case 0:
                // The rectangle uses the holder's view sizes rather than the passed view;
                // SplicingViewHolder sets each provider on the same view it measures.
                outline.setRoundRect(0, 0, this.holder.iconView.getWidth(), this.holder.iconView.getHeight(), (float) this.holder.adapter.radius);
                return;
            case 2:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                return;
            // Any mode other than 0 and 2 lands here; both rectangle branches dereference holder,
            // so only mode 2 works with the no-argument constructor.
            default:
                outline.setRoundRect(0, 0, this.holder.borderView.getWidth(), this.holder.borderView.getHeight(), (float) this.holder.adapter.radius);
                return;
        }
    }
}
