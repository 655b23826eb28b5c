/*
 * Extends the media cell with a duration label and runs in one of two modes chosen by the
 * constructor. Mode 0 also loads a video icon into a view stored in selectionHelper. Mode 1 stores
 * a SelectionChecker there, swaps the zoom icon image and replaces the base selection display with
 * an overlay that can show the item's place in the selection. After the base bind, bindMedia
 * writes the formatted duration unless the listener reports that drag is enabled.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;
import app.util.DateFormatter;

import checks.ParamChecks;

public class VideoHolder extends MediaHolder {
    // 0 for the plain video holder, 1 for the holder built with a SelectionChecker
    public final int mode;
    /**
     * The same listener as the base field, kept here for this class's own casts.
     */
    public final HolderListener mediaHoldListener2;
    public final TextView durationView;
    /**
     * Holds an ImageView in mode 0 and a possibly null SelectionChecker in mode 1, so readers must
     * check the mode before casting.
     */
    public final Object selectionHelper;

    public VideoHolder(View view, HolderListener mediaHolde) {
        // The base constructor has already looked up the shared views, wired clicks and loaded the
        // fixed icons before this line runs.
        super(view, mediaHolde);
        this.mode = 0;
       ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHolde);
        this.mediaHoldListener2 = mediaHolde;
        View videoDuration = view.findViewById(photo.gallery.editor.R.id.cgallery_video_duration);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.\u2026.cgallery_video_duration)", videoDuration);
        TextView videoView = (TextView) videoDuration;
        this.durationView =  videoView;
        View videoIcon = view.findViewById(photo.gallery.editor.R.id.cgallery_video_icon);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.cgallery_video_icon)", videoIcon);
        // In mode 0 this field holds the video icon ImageView, not a SelectionChecker.
        this.selectionHelper = (ImageView) videoIcon;
        PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) mediaHolde;
        RequestBuilder glideRequest = callback.getRequestBuilder();
        // The video icon is loaded through the listener's request builder, as the base icons are.
        glideRequest.load(photo.gallery.editor.R.drawable.gallery_ic_video_icon).into((ImageView) this.selectionHelper);
    }

    /**
     * Mode 1 skips the video icon and loads its own zoom image into the zoom icon after the base
     * constructor's load into it.
     */
    public VideoHolder(View view, HolderListener mediaHolde, SelectionChecker selectionHel) {
        super(view, mediaHolde);
        this.mode = 1;
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHolde);
        this.mediaHoldListener2 = mediaHolde;
        this.selectionHelper =selectionHel;
        View videoDuration = view.findViewById(photo.gallery.editor.R.id.cgallery_video_duration);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.\u2026.cgallery_video_duration)", videoDuration);
        TextView videoView = (TextView) videoDuration;
        this.durationView =  videoView;

        // Glide.with on the item view's context ties this request to that context's lifecycle.
        RequestManager with = Glide.with(view.getContext());
        ParamChecks.checkExpressionValueIsNotNull("with(itemView.context)", with);
        RequestBuilder glideRequest = with.load(photo.gallery.editor.R.drawable.ic_select_zoom);
        glideRequest.into((ImageView) this.zoomIcon);
    }

    @Override
    public void bindSelectionState(MediaItem item) {
        switch (this.mode) {
            case 1: {
                super.bindSelectionState(item);
                View checkBox = (View) this.checkBox;
                // 8 is View.GONE; hiding the checkbox after the base call keeps it from showing in
                // mode 1 even when the base made it visible.
                checkBox.setVisibility(8);

                int position = getBindingAdapterPosition();
                HolderListener mediaListener = this.mediaHoldListener2;
                PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) mediaListener;
                boolean isSelectable = callback.isSelectable(position);

                int position2 = getBindingAdapterPosition();
                boolean isSelected = callback.isItemSelected(position2);

                View selectOverlay = this.selectOverlay;
                if (!isSelectable && !isSelected) {
                    boolean isCheckBoxVisible = checkBox.getVisibility() == 0;
                    if (isCheckBoxVisible)
                        checkBox.setVisibility(8);

                    // Items that cannot be selected stay covered by the overlay
                    boolean isOverlayVisible = selectOverlay.getVisibility() == 0;
                    if (!isOverlayVisible)
                        selectOverlay.setVisibility(0);
                } else {
                    // Otherwise the overlay is changed only when it is a TextView and the item is
                    // selected; in any other case it keeps the state the base call set.
                    if (selectOverlay instanceof TextView && isSelected) {
                        Object mediaListener2 = this.selectionHelper;
                        SelectionChecker selectionHel = (SelectionChecker) mediaListener2;
                        // The index shows only when a checker is present and not in selection
                        // mode. The checker is cast to PhotoSelectionCallbacks, so it must be one.
                        boolean showIndex = selectionHel != null && !((PhotoSelectionCallbacks) selectionHel).isSelectionMode();

                        if (showIndex) {
                            int indexOfItem = callback.indexOfItem(item);
                            TextView overlayTextView = (TextView) selectOverlay;
                            // Numbers are 1-based, so index 0 shows "1". An item that is not found
                            // (-1) shows an empty overlay that is still made visible.
                            overlayTextView.setText(indexOfItem == -1 ? "" : String.valueOf(indexOfItem + 1));
                            selectOverlay.setVisibility(0);
                        } else {
                            selectOverlay.setVisibility(8);
                        }
                    }
                }
                return;
            }
            default:
                super.bindSelectionState(item);
                return;
        }
    }

    @Override
    public final void bindMedia(MediaItem item) {
        // The base bind runs first, so the thumbnail and selection state are set before the label.
        super.bindMedia(item);
        if (item instanceof VideoItem) {
            HolderListener mediaListener2 = this.mediaHoldListener2;
            PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) mediaListener2;
            // While drag is enabled the label is not rewritten, and non-video items never touch
            // it.
            if (!callback.isDragEnabled()) {
                TextView durationView = this.durationView;
                String string = DateFormatter.formatDuration(((VideoItem) item).duration);
                durationView.setText(string);
            }
        }
    }
}
