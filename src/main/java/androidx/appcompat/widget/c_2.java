package androidx.appcompat.widget;

import android.app.Dialog;
import android.view.View;

/**
 * The app's small click listeners; mode tells them apart.
 * Mode 2: the download button of a free-background row (FreeViewHolder) starts its download.
 * Mode 5: the cancel button of the sticker shop's update dialog closes the dialog.
 */
public final class c_2 implements View.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object arg;

    public c_2(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 2:
                ((app.sticker.ui.StickerAdapter) arg).onDownloadClick((androidx.recyclerview.widget.RecyclerView.ViewHolder) owner);
                break;
            case 5:
                ((Dialog) arg).dismiss();
                break;
            default:
                break;
        }
    }
}
