/*
 * Numbered media holder that also dims items which can't be picked. bindSelectionState counts an
 * item as selectable when the listener reports it selectable or already selected. If it is not,
 * the method hides the checkbox and selection overlay, shows the select_overlay2 view and skips
 * the numbered binding. Selectable items get that view hidden and then the numbered binding from
 * NumberedMediaHolder. updateZoomVisibility enables the zoom icon by the same test.
 */
package gallery.holder;

import android.view.View;

import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import checks.ParamChecks;
import photo.gallery.editor.R;

public final class OverlayMediaHolder extends NumberedMediaHolder {

    /**
     * The dimming view looked up by R.id.select_overlay2.
     */
    public final View selectOverlay2;
    /**
     * Same object as the inherited mediaListener; every use casts it to PhotoSelectionCallbacks,
     * so it must implement that interface.
     */
    public final HolderListener mediaListener2;

    public OverlayMediaHolder(View view, HolderListener mediaHoldListener, SelectionChecker selectionChecker) {
        super(view, mediaHoldListener, selectionChecker);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHoldListener);
        this.mediaListener2 = mediaHoldListener;
        this.selectOverlay2 = view.findViewById(R.id.select_overlay2);
    }

    @Override
    public final void bindSelectionState(MediaItem mediaItem) {
        boolean checkBoxVisible = true;
        boolean selectable = ((PhotoSelectionCallbacks) mediaListener2).isSelectable(getBindingAdapterPosition()) || ((PhotoSelectionCallbacks) mediaListener2).isItemSelected(getBindingAdapterPosition());
        boolean isVisible = true;
        if (!selectable) {
            // Not selectable: hide the selection views and dim the item with the overlay
            if (checkBox.getVisibility() != 0) {
                checkBoxVisible = false;
            }
            if (checkBoxVisible) {
                checkBox.setVisibility(View.GONE);
            }
            View selectOverlay3 = selectOverlay;
            boolean overlayVisible = selectOverlay3.getVisibility() == 0;
            if (overlayVisible) {
                selectOverlay.setVisibility(View.GONE);
            }
            View selectEnabledOverlay = selectOverlay2;
            ParamChecks.checkNotNullExpressionValue("mSelectEnabledOverlay", selectEnabledOverlay);
            boolean enabledOverlayVisible = selectEnabledOverlay.getVisibility() == 0;
            if (enabledOverlayVisible) {
                isVisible = false;
            }
            if (isVisible) {
                selectEnabledOverlay.setVisibility(View.VISIBLE);
                return;
            }
            // Returning here skips NumberedMediaHolder's binding, so no order number is written
            // for dimmed items.
            return;
        }
        View selectEnabledOverlay2 = selectOverlay2;
        ParamChecks.checkNotNullExpressionValue("mSelectEnabledOverlay", selectEnabledOverlay2);
        if (selectEnabledOverlay2.getVisibility() != 0) {
            isVisible = false;
        }
        if (isVisible) {
            selectEnabledOverlay2.setVisibility(View.GONE);
        }
        // Runs after the dimming view is hidden, so checkbox hiding and the order number apply
        // only to selectable items.
        super.bindSelectionState(mediaItem);
    }

    @Override
    public final void updateZoomVisibility() {
        super.updateZoomVisibility();
        // Kept in step with bindSelectionState, so dimmed items have a disabled zoom icon.
        zoomIcon.setEnabled(((PhotoSelectionCallbacks) mediaListener2).isSelectable(getBindingAdapterPosition())
                || ((PhotoSelectionCallbacks) mediaListener2).isItemSelected(getBindingAdapterPosition()));
    }
}
