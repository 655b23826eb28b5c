/*
 * Adapter for the plain media picker grid. It extends MediaAdapter, claims two extra row kinds by
 * item class, and builds picker-specific holders for five view types, leaving every other type to
 * the base class. getItemViewType and createCustomViewHolder work as a pair, so a number returned
 * by one must match a branch of the other. All holders built here share the HolderListener and
 * SelectionChecker given at construction, except the 'add more' button, which gets this adapter.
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

import app.ui.VideoHolder;

import timeline.ButtonHolder;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks;
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import gallery.holder.NumberedMediaHolder;
import gallery.holder.SampleImageHolder;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class SelectMediaAdapter extends MediaAdapter {
    public final LayoutInflater inflater4;
    /**
     * The same PhotoSelectionCallbacks object that is also passed to the base constructor, held
     * here as a HolderListener.
     */
    public final HolderListener mediaHolderListener;
    public final SelectionChecker selectHelper;
    public final Function0<Unit> itemListener;

    public SelectMediaAdapter(LayoutInflater layoutInflater, MediaDiffListener mediaDiffListener, PhotoSelectionCallbacks photoSelectionCallbacks, SelectionChecker selectHelper, Function0<Unit> itemListener) {
        super(layoutInflater, mediaDiffListener, photoSelectionCallbacks);
        ParamChecks.checkParameter("differListener", mediaDiffListener);
        ParamChecks.checkParameter("mediaHolderListener", photoSelectionCallbacks);
        this.inflater4 = layoutInflater;
        this.mediaHolderListener = photoSelectionCallbacks;
        this.selectHelper = selectHelper;
        this.itemListener = itemListener;
    }

    // 9: camera entry, 19: "add more" entry
    @Override
    public final int getItemViewType(int i) {
        BaseMediaItem itemAt = getItemAt(i);
        // EmptyTimeItem is tested before MediaItemAlias, so an item matching both would get 9;
        // every other item falls back to the base class's type.
        if (itemAt instanceof EmptyTimeItem) {
            return 9;
        }
        if (itemAt instanceof MediaItemAlias) {
            return 19;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h2_2Var, int i) {
        getItemAt(i);
        super.onBindViewHolder(h2_2Var, i);
    }

    @Override
    public final RecyclerView.ViewHolder createCustomViewHolder(RecyclerView recyclerView, int i) {
        ParamChecks.checkParameter("parent", recyclerView);
        HolderListener holderListener = this.mediaHolderListener;
        SelectionChecker freeGroup = this.selectHelper;
        LayoutInflater layoutInflater = this.inflater4;
        // Types 5 and 6 are expected from super.i; each inflates its own layout, and every holder
        // shares one HolderListener and SelectionChecker.
        if (i == 5) {
            View inflate = layoutInflater.inflate(R.layout.holder_select_item_video, recyclerView, false);
            // Each inflate passes false for attachToRoot, so the RecyclerView attaches the view
            // itself while the parent still supplies layout params; the check after it fails fast
            // on a null view.
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate);
            return new VideoHolder(inflate, holderListener, freeGroup);
        } else if (i == 6) {
            View inflate2 = layoutInflater.inflate(R.layout.holder_select_item_image, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate2);
            return new NumberedMediaHolder(inflate2, holderListener, freeGroup);
        } else if (i == 9) {
            View inflate3 = layoutInflater.inflate(R.layout.holder_select_camera, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate3);
            // Camera and "add more" both use ButtonHolder, but through different constructors: the
            // camera one gets the SelectionChecker, the "add more" one gets this adapter.
            return new ButtonHolder(inflate3, freeGroup);
        } else if (i == 10) {
            // This class's getItemViewType never returns 10 itself, so type 10 can only come from
            // the base class; it inflates the sample layout into a SampleImageHolder.
            View inflate4 = layoutInflater.inflate(R.layout.holder_select_sample, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate4);
            return new SampleImageHolder(inflate4, holderListener, freeGroup);
        } else if (i != 19) {
            // Any type without a branch above, including unknown ones, goes to MediaAdapter, so a
            // new row kind needs its own branch before this point.
            return super.createCustomViewHolder(recyclerView, i);
        } else {
            View inflate5 = layoutInflater.inflate(R.layout.holder_add_more_item, recyclerView, false);
            ParamChecks.checkExpression("layoutInflater.inflate(\n\u2026lse\n                    )", inflate5);
            return new ButtonHolder(this, inflate5);
        }
    }
}
