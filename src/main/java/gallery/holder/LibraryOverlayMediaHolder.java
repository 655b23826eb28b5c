/*
 * Video item holder that dims items which can't be picked. bindSelectionState treats an item as
 * selectable when the listener reports it selectable or already selected at the holder's adapter
 * position. If it is not, the method hides the checkbox and the selection overlay, shows the
 * select_overlay2 view and skips the base binding; if it is, it hides that view and defers to
 * VideoHolder. updateZoomVisibility enables the zoom icon by the same test. The listener must also
 * implement PhotoSelectionCallbacks, since every check casts it.
 */
package gallery.holder;

import android.view.View;

import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;
import app.ui.VideoHolder;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;
import photo.gallery.editor.R;

public final class LibraryOverlayMediaHolder extends VideoHolder {

    /**
     * The dimming view from R.id.select_overlay2, shown only for items that cannot be selected.
     */
    public final View selectOverlay3;
    public final HolderListener mediaListener;

    public LibraryOverlayMediaHolder(View view, HolderListener mediaHoldListener, SelectionChecker selectionChecker) {
        super(view, mediaHoldListener, selectionChecker);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHoldListener);
        this.mediaListener = mediaHoldListener;
        this.selectOverlay3 = view.findViewById(R.id.select_overlay2);
    }

    @Override
    public final void bindSelectionState(MediaItem mediaItem) {
        boolean checkBoxVisible = true;
        // An item that is already selected counts as selectable even when isSelectable returns
        // false, so it keeps its normal selection state.
        boolean selectable = ((PhotoSelectionCallbacks) mediaListener).isSelectable(getBindingAdapterPosition()) || ((PhotoSelectionCallbacks) mediaListener).isItemSelected(getBindingAdapterPosition());
        boolean isVisible = true;
        if (!selectable) {
            // Not selectable: hide the selection views and dim the item with the overlay
            if (checkBox.getVisibility() != 0) {
                checkBoxVisible = false;
            }
            if (checkBoxVisible) {
                checkBox.setVisibility(View.GONE);
            }
            View selectOverlay2 = selectOverlay;
            boolean overlayVisible = selectOverlay2.getVisibility() == 0;
            if (overlayVisible) {
                selectOverlay.setVisibility(View.GONE);
            }
            View selectEnabledOverlay = selectOverlay3;
            ParamChecks.checkNotNullExpressionValue("mSelectEnabledOverlay", selectEnabledOverlay);
            boolean enabledOverlayVisible = selectEnabledOverlay.getVisibility() == 0;
            if (enabledOverlayVisible) {
                isVisible = false;
            }
            if (isVisible) {
                selectEnabledOverlay.setVisibility(View.VISIBLE);
                // This path returns without calling the base binding, so the checkbox and overlay
                // stay hidden.
                return;
            }
            return;
        }
        View selectEnabledOverlay2 = selectOverlay3;
        ParamChecks.checkNotNullExpressionValue("mSelectEnabledOverlay", selectEnabledOverlay2);
        if (selectEnabledOverlay2.getVisibility() != 0) {
            isVisible = false;
        }
        if (isVisible) {
            selectEnabledOverlay2.setVisibility(View.GONE);
        }
        // The base binding runs only after the dimming view is hidden.
        super.bindSelectionState(mediaItem);
    }

    @Override
    public final void updateZoomVisibility() {
        super.updateZoomVisibility();
        // Uses the same selectable-or-selected test as bindSelectionState, so dimmed items also
        // get a disabled zoom icon.
        zoomIcon.setEnabled(((PhotoSelectionCallbacks) mediaListener).isSelectable(getBindingAdapterPosition())
                || ((PhotoSelectionCallbacks) mediaListener).isItemSelected(getBindingAdapterPosition()));
    }
}
