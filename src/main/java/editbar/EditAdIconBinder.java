package editbar;

import android.view.View;

import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar;

/**
 * Posted on the viewer's bottom bar once an item is shown: kind 0 shows the badge on the edit
 * button when the flag is set (a video while the host app offers its editor) and hides it
 * otherwise.
 */
public final class EditAdIconBinder implements Runnable {
    public final int kind;
    public final DetailBottomControlBar bar;
    public final boolean show;

    public EditAdIconBinder(int kind, DetailBottomControlBar bar, boolean show) {
        this.kind = kind;
        this.bar = bar;
        this.show = show;
    }

    @Override
    public void run() {
        if (kind == 0) {
            bar.getMEditAdIcon().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
