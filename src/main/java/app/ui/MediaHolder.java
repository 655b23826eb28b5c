/*
 * Binds one media thumbnail cell of a RecyclerView grid: the image, a favourite badge, a selection
 * checkbox and overlay, and a zoom icon. The constructor looks up the views, wires clicks and long
 * clicks, and loads fixed icons through the listener's Glide request builder. bindMedia is the
 * per-row entry point. It tags the view, sets the badge, loads the thumbnail sized by the grid's
 * column count, then calls bindSelectionState and updateZoomVisibility. Each of these reads its
 * mode from the listener, whose type 0 means a BaseMediaFragment owner and any other value a
 * SelectMediaFragment owner.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment;

import app.editor.listeners.ZoomResultCallback;
import app.gallery.listener.HolderListener;

import checks.ParamChecks;

/**
 * Holders are recycled, so every bind sets each view it can change in both directions, hiding what
 * the previous item showed as well as showing what this one needs.
 */
public abstract class MediaHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final ImageView imageView;
    public final View selectOverlay;
    public final ImageView favoriteView;
    public final ImageView checkBox;
    public final AppCompatImageView zoomIcon;
    /**
     * Glide request builder supplied by the listener and used for the thumbnail and icon loads in
     * this holder.
     */
    public final RequestBuilder glideRequests;
    /**
     * Passed as the request listener in both thumbnail load paths of bindMedia.
     */
    public final ZoomResultCallback thumbnailTransform;
    public boolean selectionEnabled;
    /** Set by the thumbnail load's callback once the load finished or failed. */
    public boolean loadFinished;
    /**
     * Must be a PhotoSelectionCallbacks, since each method here casts it to that type.
     */
    public final HolderListener mediaHoldListener;

    public MediaHolder(View view, HolderListener mediaHolde) {
        super(view);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaHolde);
        this.mediaHoldListener = mediaHolde;
        // All five views must exist in the inflated layout. The casts require iv_image,
        // iv_favorite and cb_select to be ImageViews and the zoom icon to be an
        // AppCompatImageView.
        View ivImage = view.findViewById(photo.gallery.editor.R.id.iv_image);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.iv_image)", ivImage);
        this.imageView = (ImageView) ivImage;
        View selectOverlay = view.findViewById(photo.gallery.editor.R.id.select_overlay);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.select_overlay)", selectOverlay);
        this.selectOverlay = selectOverlay;
        View ivFavorite = view.findViewById(photo.gallery.editor.R.id.iv_favorite);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.iv_favorite)", ivFavorite);
        this.favoriteView = (ImageView) ivFavorite;
        View cbSelect = view.findViewById(photo.gallery.editor.R.id.cb_select);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.cb_select)", cbSelect);
        this.checkBox = (ImageView) cbSelect;
        View zoomIcon = view.findViewById(photo.gallery.editor.R.id.cgallery_zoom_icon);
        ParamChecks.checkExpressionValueIsNotNull("itemView.findViewById(R.id.cgallery_zoom_icon)", zoomIcon);
        this.zoomIcon =(AppCompatImageView) zoomIcon;
        // This cast also requires a PhotoSelectionCallbacks listener; the builder is taken once
        // and kept for all later loads.
        this.glideRequests = ((PhotoSelectionCallbacks) mediaHolde).getRequestBuilder();
        ClickDispatcher clickDispatcher = new ClickDispatcher(10, this);
        HolderLongClickListener longClickListener = new HolderLongClickListener(this);
        this.thumbnailTransform = new ZoomResultCallback(1, this);
        // The same dispatcher instance handles clicks on the zoom icon and on the image; only the
        // image gets a long-click listener.
        zoomIcon.setOnClickListener(clickDispatcher);
        ivImage.setOnClickListener(clickDispatcher);
        ivImage.setOnLongClickListener(longClickListener);
        // These icons are loaded once per holder, not on each bind, since they do not depend on
        // the item.
        glideRequests.load(photo.gallery.editor.R.drawable.holder_media_favorite).into(this.favoriteView);
        glideRequests.load(photo.gallery.editor.R.drawable.ic_select_pvw).into(this.zoomIcon);
        this.checkBox.setImageResource(photo.gallery.editor.R.drawable.cgallery_checkbox_btn);

    }


    /**
     * Sets the checkbox and overlay from the selection state, querying selection by adapter
     * position rather than by the item. Each view's visibility or checked state is changed only
     * when it differs from what is wanted.
     */
    public void bindSelectionState(MediaItem item) {
        // Booleano: controlla se l'item dev'essere visibile come "selezionabile"
        PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) this.mediaHoldListener;

        int type = callback.type;
        BaseMediaFragment owner = callback.owner;

        boolean isSelectable;
        // Type 0 asks the owner whether select mode is on; any other type requires a
        // SelectMediaFragment owner and is always selectable.
        switch (type) {
            case 0: {
                isSelectable = owner.isSelectMode();
                break;
            }
            default: {
                SelectMediaFragment fragment = (SelectMediaFragment) owner;
                isSelectable = true;
                break;
            }
        }
        View selectOverlay = this.selectOverlay;
        ImageView checkBox = this.checkBox;
        if (isSelectable) {
            //Visualizza solo se NON è single-select
            boolean isVisibleCheckBox = checkBox.getVisibility() == 0;
            if (!isVisibleCheckBox) {
                int maxSelect;
                int type2 = callback.type;
                BaseMediaFragment owner2 = callback.owner;
                // Type 0 takes the owner's select limit; otherwise the limit is the select
                // fragment's maximum count.
                switch (type2) {
                    case 0: {
                        maxSelect = owner2.getSelectLimit();
                        break;
                    }
                    default: {
                        SelectMediaFragment fragment2 = (SelectMediaFragment) owner2;
                        maxSelect = fragment2.getMaxSelectCount();
                        break;
                    }

                }
                if (maxSelect != 1) {

                    checkBox.setVisibility(0);
                }
            }
            // Controlla se l'item è effettivamente selezionato
            boolean isSelected = callback.isItemSelected(getBindingAdapterPosition());
            // Selected: the box is checked and the overlay shown, each only if not already in that
            // state.
            if (isSelected) {
                boolean isVisibleOverlay = selectOverlay.getVisibility() == 0;
                if (!checkBox.isSelected()) {
                    checkBox.setSelected(true);
                }
                // Handle the select overlay visibility
                if (!isVisibleOverlay ) {
                    selectOverlay.setVisibility(0);
                }
            } else {
                boolean isVisibleOverlay = selectOverlay.getVisibility() == View.VISIBLE;
                if(checkBox.isSelected()){
                    checkBox.setSelected(false);
                }
                if (isVisibleOverlay) {
                    selectOverlay.setVisibility(View.GONE);
                }
            }
        } else {
            boolean isVisibleCheckBox = checkBox.getVisibility() == View.VISIBLE;
            if (isVisibleCheckBox) {
                checkBox.setVisibility(View.GONE);
            }
            boolean isVisibleOverlay = selectOverlay.getVisibility() == View.VISIBLE;
            if (isVisibleOverlay) {
                selectOverlay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Binds the item fully, then updates selection and zoom state, so a recycled holder shows
     * nothing of the previous item's badge or selection.
     */
    public void bindMedia(MediaItem mediaItem) {
        // Tag the item view with the media ID for easy access
        Integer mediaId = mediaItem.mediaId;
        this.itemView.setTag(mediaId);

        // Show favorite icon if needed
        boolean isFavorite = mediaItem.favorite && !mediaItem.inPrivate && !mediaItem.inTrash;
        if (isFavorite) {
            boolean isFavoriteVisible = favoriteView.getVisibility() == View.VISIBLE;
            if (!isFavoriteVisible) {
                favoriteView.setVisibility(View.VISIBLE);
            }
        } else {
            boolean isFavoriteVisible = favoriteView.getVisibility() == View.VISIBLE;
            if (isFavoriteVisible) {
                favoriteView.setVisibility(View.GONE);
            }
        }

        // The column count is the owner's span count, or 0 when there is no layout manager; only a
        // count of 2 changes how the thumbnail loads.
        int columnCount;
        PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) this.mediaHoldListener;
        int itemType = callback.type;
        BaseMediaFragment itemOwner = callback.owner;

        switch (itemType) {
            case 0:
                columnCount = itemOwner.getLayoutManager() != null ? itemOwner.getLayoutManager().getSpanCount() : 0;// Get column count from the layout manager
                break;
            default:
                BaseMediaFragment fragment = (SelectMediaFragment) itemOwner;
                // Get column count from the layout manager
                columnCount = fragment.getLayoutManager() != null ? fragment.getLayoutManager().getSpanCount() : 0;
                break;
        }

        ImageView imageView = this.imageView;
        // The media id serves as the transition name, so names are unique per cell as long as ids
        // are.
        imageView.setTransitionName(String.valueOf(mediaItem.mediaId));

        // Get the placeholder drawable for loading
        Drawable placeholderDrawable = callback.getPlaceholderDrawable();

        // With two columns the whole image is fitted at a fixed override size; any other count
        // crops to fill the cell.
        if (columnCount == 2) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Load thumbnail using the shared request builder
            RequestBuilder requestBuilder = this.glideRequests;
            // The override is half the shorter and half the longer screen side, in that order. On
            // a 1080x2400 display it requests 540 by 1200 in either orientation.
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) requestBuilder.load(mediaItem.getQueryUri()).dontAnimate())
                    .override(
                            Resources.getSystem().getDisplayMetrics().widthPixels <= Resources.getSystem().getDisplayMetrics().heightPixels
                                    ? Resources.getSystem().getDisplayMetrics().widthPixels / 2
                                    : Resources.getSystem().getDisplayMetrics().heightPixels / 2,
                            Resources.getSystem().getDisplayMetrics().heightPixels >= Resources.getSystem().getDisplayMetrics().widthPixels
                                    ? Resources.getSystem().getDisplayMetrics().heightPixels / 2
                                    : Resources.getSystem().getDisplayMetrics().widthPixels / 2);

            ((RequestBuilder) ((RequestBuilder) request.listener(this.thumbnailTransform).placeholder(placeholderDrawable)).priority(Priority.IMMEDIATE)).into(imageView);
        } else {
            // No override is set here, so Glide sizes the load from the target view.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Load thumbnail using the shared request builder
             RequestBuilder requestBuilder = this.glideRequests;
             RequestBuilder request = (RequestBuilder) requestBuilder.load(mediaItem.getQueryUri()).dontAnimate();

             ((RequestBuilder) ((RequestBuilder) request.placeholder(placeholderDrawable)).priority(Priority.IMMEDIATE)).listener(this.thumbnailTransform).into(imageView);

        }

        // Update the selection state of this item
        bindSelectionState(mediaItem);

        // Update the zoom icon visibility
        updateZoomVisibility();
    }
    /**
     * Shows the zoom icon in picker mode and hides it otherwise. Type 0 asks the owner; any other
     * type counts as picker mode.
     */
    public void updateZoomVisibility() {
        // Check if in picker mode
        boolean isPickerMode;
        PhotoSelectionCallbacks callback = (PhotoSelectionCallbacks) this.mediaHoldListener;

        int type = callback.type;
        BaseMediaFragment owner = callback.owner;
        switch (type){
            case 0: {
                isPickerMode = owner.isPickerMode();
                break;
            }
            default: {
                SelectMediaFragment fragment = (SelectMediaFragment) owner;
                isPickerMode = true;
                break;
            }

        }

        // Show or hide the zoom icon based on picker mode
        boolean isZoomVisible = this.zoomIcon.getVisibility() == View.VISIBLE;
        if (isPickerMode) {
            if (!isZoomVisible) {
                this.zoomIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (isZoomVisible) {
                this.zoomIcon.setVisibility(View.GONE);
            }
        }
    }
}
