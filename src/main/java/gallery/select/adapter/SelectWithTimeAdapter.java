/*
 * Adapter for the media grid of the timed selection screen. It is a MediaAdapter subclass that
 * maps camera and 'add more' items to their own view types and builds overlay holders for types 5
 * and 6. Unlike SelectMediaAdapter, it has no type-10 branch, so that type reaches the base class,
 * and type 5 uses a with-time video layout. The view types returned by getItemViewType and the
 * branches of createCustomViewHolder must stay in step.
 */
package gallery.select.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.BaseMediaItem;
import app.data.EmptyTimeItem;
import app.data.MediaItemAlias;

import app.gallery.adapter2.MediaAdapter;
import app.gallery.listener.SelectionChecker;
import app.gallery.listener.HolderListener;

import timeline.ButtonHolder;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.MediaLoadingOffAction;

import gallery.holder.LibraryOverlayMediaHolder;
import gallery.holder.OverlayMediaHolder;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class SelectWithTimeAdapter extends MediaAdapter {

    public final LayoutInflater inflater5;
    /**
     * The same object as the first PhotoSelectionCallbacks, which is also handed to the base
     * constructor.
     */
    public final HolderListener mediaHolderListener;
    public final SelectionChecker selectListener;
    public final MediaLoadingOffAction selectFragmentListener;

    public SelectWithTimeAdapter(LayoutInflater layoutInflater, MediaDiffListener mediaDiffListener, PhotoSelectionCallbacks photoSelectionCallbacks, PhotoSelectionCallbacks photoSelectionCallbacks2, MediaLoadingOffAction mediaLoadingOffAction) {
        super(layoutInflater, mediaDiffListener, photoSelectionCallbacks);
        ParamChecks.checkParameter("differListener", mediaDiffListener);
        ParamChecks.checkParameter("mediaHolderListener", photoSelectionCallbacks);
        this.inflater5 = layoutInflater;
        this.mediaHolderListener = photoSelectionCallbacks;
        // The second PhotoSelectionCallbacks goes into the SelectionChecker field, so it is the one
        // handed to every holder as the selection listener.
        this.selectListener = photoSelectionCallbacks2;
        this.selectFragmentListener = mediaLoadingOffAction;
    }

    // 9: camera entry, 19: "add more" entry
    @Override
    public final int getItemViewType(int i) {
        BaseMediaItem itemAt = getItemAt(i);
        // Only these two item classes are remapped; every other item keeps the base class's type.
        if (itemAt instanceof EmptyTimeItem) {
            return 9;
        }
        if (itemAt instanceof MediaItemAlias) {
            return 19;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder createCustomViewHolder(RecyclerView recyclerView, int i) {
        ParamChecks.checkParameter("parent", recyclerView);
        HolderListener holderListener = this.mediaHolderListener;
        SelectionChecker freeGroup = this.selectListener;
        LayoutInflater layoutInflater = this.inflater5;
        // Type 5 inflates the with-time video layout into a LibraryOverlayMediaHolder, while type
        // 6 shares its image layout with SelectMediaAdapter but gets an OverlayMediaHolder.
        if (i == 5) {
            View inflate = layoutInflater.inflate(R.layout.holder_select_with_time_video, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate);
            return new LibraryOverlayMediaHolder(inflate, holderListener, freeGroup);
        } else if (i == 6) {
            View inflate2 = layoutInflater.inflate(R.layout.holder_select_item_image, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate2);
            return new OverlayMediaHolder(inflate2, holderListener, freeGroup);
        } else if (i == 9) {
            View inflate3 = layoutInflater.inflate(R.layout.holder_select_camera, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate3);
            // The camera button receives the second callbacks object through the SelectionChecker
            // field, not the HolderListener.
            return new ButtonHolder(inflate3, freeGroup);
        } else if (i != 19) {
            // Types without a branch here, 10 among them, are built by MediaAdapter.
            return super.createCustomViewHolder(recyclerView, i);
        } else {
            View inflate5 = layoutInflater.inflate(R.layout.holder_add_more_item, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate5);
            // The 'add more' button holds this adapter instead of a listener.
            return new ButtonHolder(this, inflate5);
        }
    }
}
