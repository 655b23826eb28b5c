/*
 * Supplies the adapter callbacks for a media grid in two forms, chosen by type. Type 0 answers
 * from the owning BaseMediaFragment's own state: its selected items, request builder, placeholder,
 * grid flag and select mode. Any other type treats the owner as a SelectMediaFragment and forwards
 * most calls to the callbacks that fragment returns from getSelectionCallbacks(), adding its own
 * checks on which items may be picked. isSelectionMode casts the owner to one of two different
 * SelectListFragment classes, so the owner must fit every cast its type reaches.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.photos.gallery.common.lib.ui.picker.SelectListFragment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment;

import java.util.ArrayList;
import java.util.Iterator;

import checks.ParamChecks;
import ui.selection.DragSelectListener;
import app.data.BaseMediaItem;
import app.gallery.listener.HolderListener;
import app.gallery.listener.SelectionChecker;
import gallery.selection.SelectedItem;

public final class PhotoSelectionCallbacks implements HolderListener, SelectionChecker {
    public final int type;
    public final BaseMediaFragment owner;

    public PhotoSelectionCallbacks(BaseMediaFragment baseMediaFragment, int type) {
        this.type = type;
        this.owner = baseMediaFragment;
    }

    /**
     * Type 0 allows every position. Otherwise an item is refused when it is a video shorter than
     * minVideoDuration, or an image whose relativePath equals image/gif, and a position with no
     * item is allowed. E.g. with a minimum of 3000, a video of duration 2000 is refused and one of
     * 3000 is allowed.
     */
    public boolean isSelectable(int position) {
        boolean longEnough;
        boolean notGif;
        switch (this.type) {
            case 0:
                return true;
            default:
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) this.owner;
                BaseMediaItem item = selectMediaFragment.getAdapter().getItemAt(position);
                if (item != null) {
                    if (item instanceof VideoItem) {
                        if (((VideoItem) item).duration < selectMediaFragment.minVideoDuration) {
                            longEnough = false;
                        } else {
                            longEnough = true;
                        }
                    } else {
                        longEnough = true;
                    }
                    if (item instanceof ImageItem) {
                        if (!TextUtils.equals(((ImageItem) item).relativePath, "image/gif")) {
                            notGif = true;
                        } else {
                            notGif = false;
                        }
                    } else {
                        notGif = true;
                    }
                    if (!longEnough || !notGif) {
                        return false;
                    }
                    return true;
                }
                return true;
        }
    }

    public Drawable getPlaceholderDrawable() {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                return baseMediaFragment.placeholderDrawable;
            default:
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                return selectMediaFragment.getSelectionCallbacks().getPlaceholderDrawable();
        }
    }

    public RequestBuilder getRequestBuilder() {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                // Type 0 needs the fragment's request builder to be set before this is called, or
                // the call throws.
                RequestBuilder requestBuilder = baseMediaFragment.requestBuilder;
                if (requestBuilder != null) {
                    return requestBuilder;
                }
                ParamChecks.throwUninitialized("mRequestBuilder");
                throw null;
            default:
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                return selectMediaFragment.getSelectionCallbacks().getRequestBuilder();
        }
    }

    public boolean isDragEnabled() {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                return baseMediaFragment.isWideGrid;
            default:
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                return selectMediaFragment.getSelectionCallbacks().isDragEnabled();
        }
    }

    public boolean isItemSelected(int position) {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                int defaultValue = BaseMediaFragment.DEFAULT_VALUE;
                // Only a MediaItem can count as selected, so any other item at the position, or
                // none, gives false; membership uses contains, so it depends on MediaItem
                // equality.
                BaseMediaItem item = baseMediaFragment.getAdapter().getItemAt(position);
                if (item instanceof MediaItem) {
                    return baseMediaFragment.getSelectedItems().contains(item);
                }
                return false;
            default:
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                return selectMediaFragment.getSelectionCallbacks().isItemSelected(position);
        }
    }

    @Override
    public boolean isSelectionMode() {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                // Type 0 counts as single selection exactly when the select limit is 1; other
                // types ask a different SelectListFragment class directly.
                if (((SelectListFragment) baseMediaFragment).getMaxSelectCount() == 1) {
                    return true;
                }
                return false;
            default:
                return ((com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment) baseMediaFragment).isSingleSelectMode();
        }
    }

    public int indexOfItem(MediaItem mediaItem) {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                // Type 0 returns the list index found by equality, or -1 when the item is absent.
                return baseMediaFragment.getSelectedItems().indexOf(mediaItem);
            default:
                // Other types scan every picked entry, match it by mediaId and return that entry's
                // stored position, not its list index. The scan never stops early, so the last
                // match wins: matches at positions 4 and 9 give 9, and no match gives -1.
                ArrayList<SelectedItem> items = ((SelectMediaFragment) baseMediaFragment).pickedItems;
                Iterator<SelectedItem> it = items.iterator();
                int index = -1;
                while (it.hasNext()) {
                    SelectedItem selectedItem = it.next();
                    MediaItem selectedMedia = selectedItem.mediaItem;
                    boolean matches = false;
                    if (selectedMedia != null && selectedMedia.mediaId == mediaItem.mediaId) {
                        matches = true;
                    }
                    if (matches) {
                        index = selectedItem.position;
                    }
                }
                return index;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                ParamChecks.requireParam("view", view);
                // Clicks are ignored while the fragment is inDetail. In select mode a click
                // toggles the item; otherwise lastPosition is recorded before onItemClicked runs.
                if (baseMediaFragment.inDetail) {
                    return;
                }
                if (baseMediaFragment.isSelectMode()) {
                    baseMediaFragment.toggleItemSelection(position);
                    return;
                } else {
                    baseMediaFragment.lastPosition = position;
                    baseMediaFragment.onItemClicked(view, position);
                    return;
                }
            default:
                ParamChecks.requireParam("view", view);
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                selectMediaFragment.getClass();
                // A click goes through when the item is selectable or already selected, so a
                // selected item that now fails isSelectable, such as a GIF, still receives clicks.
                if (!isSelectable(position) && !isItemSelected(position)) {
                    return;
                }
                selectMediaFragment.getSelectionCallbacks().onItemClick(view, position);
                return;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                ParamChecks.requireParam("view", view);
                // A long press has an effect only when the fragment is searchable and
                // checkSelectionLimit returns false.
                if (baseMediaFragment.isSearchable() && !baseMediaFragment.checkSelectionLimit()) {
                    // Outside select mode the long press enters it: the edit state event is
                    // posted, the pressed item is toggled, back handling is enabled and every cell
                    // is refreshed.
                    if (!baseMediaFragment.isSelectMode()) {
                        baseMediaFragment.postEditStateEvent(true);
                        baseMediaFragment.toggleItemSelection(position);
                        baseMediaFragment.getBackPressedCallback().setEnabled(true);
                        baseMediaFragment.getAdapter().refreshAll();
                    }
                    DragSelectListener dragSelectListener = baseMediaFragment.getTouchListener();
                    if (dragSelectListener == null) {
                        ParamChecks.throwUninitialized("mSelectTouchListener");
                        throw null;
                    }
                    // A drag starts only when none is active. The listener's range, last selection
                    // and pending auto-scroll are cleared first, so nothing from an earlier drag
                    // carries over.
                    if (!dragSelectListener.selectionActive) {
                        dragSelectListener.lastSelected = -1;
                        dragSelectListener.rangeStart = -1;
                        dragSelectListener.rangeEnd = -1;
                        dragSelectListener.handler.removeCallbacks(dragSelectListener.scrollRunnable);
                        if (dragSelectListener.scrolling) {
                            dragSelectListener.scrolling = false;
                        }
                        dragSelectListener.scrollingUp = false;
                        dragSelectListener.scrollingDown = false;
                        MediaScaleListener mediaPicker = dragSelectListener.mediaPicker;
                        // A drag anchors only on a MediaItem; on any other item it stays inactive
                        // with currentPosition -1. Otherwise the item is set selected, not
                        // toggled, so a selection made just above is kept.
                        if (!(mediaPicker.fragment.getAdapter().getItemAt(position) instanceof MediaItem)) {
                            dragSelectListener.selectionActive = false;
                            dragSelectListener.currentPosition = -1;
                            return;
                        }
                        mediaPicker.setItemSelected(position, true);
                        dragSelectListener.selectionActive = true;
                        dragSelectListener.currentPosition = position;
                        dragSelectListener.lastSelected = position;
                        return;
                    }
                    return;
                }
                return;
            default:
                ParamChecks.requireParam("view", view);
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                selectMediaFragment.getSelectionCallbacks().onItemLongClick(view, position);
                return;
        }
    }

    public void onPositionChanged(int position) {
    }

    /**
     * Type 0 records the position as lastPosition and opens the detail from the given image view;
     * other types pass the call to the select fragment's callbacks.
     */
    public void loadThumbnail(ImageView imageView, int position) {
        int type = this.type;
        BaseMediaFragment baseMediaFragment = this.owner;
        switch (type) {
            case 0:
                ParamChecks.requireParam("view", imageView);
                baseMediaFragment.lastPosition = position;
                baseMediaFragment.openDetail(imageView, position);
                return;
            default:
                ParamChecks.requireParam("view", imageView);
                SelectMediaFragment selectMediaFragment = (SelectMediaFragment) baseMediaFragment;
                int defaultMode = SelectMediaFragment.DEFAULT_MODE;
                selectMediaFragment.getSelectionCallbacks().loadThumbnail(imageView, position);
                return;
        }
    }
}
