/*
 * Forwards a long press on a holder's image to the holder's listener, together with the holder's
 * current adapter position.
 */
package app.ui;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;

import checks.ParamChecks;

public final class HolderLongClickListener implements android.view.View.OnLongClickListener {
    public final MediaHolder holder;

    public HolderLongClickListener(MediaHolder mediaholder) {
        this.holder = mediaholder;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaHolder holder = this.holder;
        ParamChecks.checkNotNullParameter("this$0", holder);
        // A null view is ignored, but the press is still consumed.
        if (view != null) {
            // The position can be RecyclerView.NO_POSITION (-1) while the holder is being removed,
            // and it is passed on unchanged.
            int position = holder.getBindingAdapterPosition();
            // The listener must be a PhotoSelectionCallbacks, or this cast throws.
            PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) holder.mediaHoldListener;
            callback.onItemLongClick(view, position);
        }
        // Returning true consumes the long click, so the click listener does not also fire on release.
        return true;
    }
}
