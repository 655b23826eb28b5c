/*
 * Media holder that marks selected items with their selection number instead of a checkbox. The
 * constructor loads the zoom drawable into the zoom icon through Glide. bindSelectionState runs
 * the base binding, hides the checkbox and, when the overlay is a TextView and the item is
 * selected, either writes the item's order or hides the overlay.
 */
package gallery.holder;

import android.view.View;
import android.widget.TextView;

import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;
import app.ui.MediaHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;
import photo.gallery.editor.R;

public class NumberedMediaHolder extends MediaHolder {

    public final HolderListener mediaListener;
    /**
     * May be null; the order number is then never shown.
     */
    public final SelectionChecker selectionChecker;

    public NumberedMediaHolder(View itemView, HolderListener mediaHoldListener, SelectionChecker selectionChecker) {
        super(itemView, mediaHoldListener);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHoldListener);
        this.mediaListener = mediaHoldListener;
        this.selectionChecker = selectionChecker;

        RequestManager with = Glide.with(itemView.getContext());
        ParamChecks.checkNotNullExpressionValue("with(itemView.context)", with);
        RequestBuilder<?> request = with.load(R.drawable.ic_select_zoom);
        request.into(zoomIcon);
    }

    @Override
    public void bindSelectionState(MediaItem mediaItem) {
        super.bindSelectionState(mediaItem);
        // Hidden after the base binding so it stays hidden whatever the base set.
        checkBox.setVisibility(View.GONE);

        if (selectOverlay instanceof TextView) {
            if (((PhotoSelectionCallbacks) mediaListener).isItemSelected(getBindingAdapterPosition())) {
                // Show the 1-based selection order while not in selection mode
                boolean showIndex = selectionChecker != null
                        && !((PhotoSelectionCallbacks) selectionChecker).isSelectionMode();
                // indexOfItem is 0-based: index 0 shows "1", index 2 shows "3", and -1 (item not
                // found) shows empty text.
                if (showIndex) {
                    int indexOfItem = ((PhotoSelectionCallbacks) mediaListener)
                            .indexOfItem(mediaItem);
                    ((TextView) selectOverlay).setText(indexOfItem == -1 ? "" : String.valueOf(indexOfItem + 1));
                } else {
                    // Also reached when selectionChecker is null. Unselected items, or an overlay
                    // that is not a TextView, keep whatever the base binding set.
                    selectOverlay.setVisibility(View.GONE);
                }
            }
        }
    }

}
