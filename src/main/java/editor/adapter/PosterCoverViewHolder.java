/*
 * Holds one poster cover cell, clips its image with ClipOutlineProvider case 3, and turns a click
 * into a selection on PosterCoverAdapter. The chosen CutoutItem and its position are passed to
 * PosterCoverFragment.selectItem.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;

import template.CutoutItem;

import adapter.OnPosterSelectedListener;
import photo.gallery.editor.R;

public final class PosterCoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PosterCoverAdapter adapter;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView borderView;

    public PosterCoverViewHolder(PosterCoverAdapter posterCoverAdapter, View view) {
        super(view);
        this.adapter = posterCoverAdapter;
        this.coverImage = (AppCompatImageView) view.findViewById(R.id.iv_poster_cover_icon);
        this.borderView = (AppCompatImageView) view.findViewById(R.id.editor_poster_cover_border);
        view.setOnClickListener(this);
        // Case 3 rounds the cover by 5 dp, converted using this holder's adapter context.
        coverImage.setOutlineProvider(new ClipOutlineProvider(3, adapter, this));
    }


    @Override
    public void onClick(View view) {
        int adapterPos = getBindingAdapterPosition();
        if (adapterPos == -1) {
            return;
        }
        PosterCoverAdapter adapter = this.adapter;
        // When the adapter is not selectable, clicks do nothing.
        if (!adapter.selectable)
            return;
        // lastSelected is overwritten before the comparison, so clicking the current cell leaves
        // it equal to selectedPosition and changes nothing else.
        adapter.lastSelected = adapter.selectedPosition;
        if (adapterPos != adapter.selectedPosition) {
            adapter.selectedPosition = adapterPos;
            // The id is passed as a payload. Because the adapter overrides only the two-argument
            // onBindViewHolder, RecyclerView's default rebinds the whole row.
            adapter.notifyItemChanged(adapterPos, R.id.editor_splicing_cover_border);
            if (adapter.lastSelected >= 0) {
                adapter.notifyItemChanged(adapter.lastSelected, R.id.editor_splicing_cover_border);
            }
            OnPosterSelectedListener callback = adapter.listener;
            if (callback != null) {
                CutoutItem bean = (CutoutItem) adapter.items.get(adapterPos);
                PosterCoverFragment fragment = (PosterCoverFragment) callback;
                // The adapter's listener must be a PosterCoverFragment; the cast is unchecked.
                fragment.selectItem(adapterPos, bean);
            }
        }

    }
}
