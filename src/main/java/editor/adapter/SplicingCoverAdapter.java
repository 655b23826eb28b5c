/*
 * Lists splicing cover previews from LayoutEntry items and marks the row at selectedPosition with
 * a selection marker. Each entry's text is loaded as an image source into its row through one
 * shared Glide request builder. The constructor copies the given list, so later changes to the
 * caller's list are not seen. A null list leaves the adapter empty.
 */
package editor.adapter;

import androidx.fragment.app.FragmentActivity;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import splicing.LayoutEntry;

import photo.gallery.editor.R;

public final class SplicingCoverAdapter extends RecyclerView.Adapter {
    /**
     * This list is final and created here, so it is never null; rows are read from it by position.
     */
    public final ArrayList items = new ArrayList();
    public final LayoutInflater inflater;
    public final com.bumptech.glide.RequestBuilder imageLoader;
    public ImageCallback imageCallback;
    public int selectedPosition = 0;
    public int pendingPosition;
    public boolean showSelection = true;

    public SplicingCoverAdapter(FragmentActivity host, List layoutEntryList) {
        this.inflater = LayoutInflater.from(host);
        if (layoutEntryList != null) {
            this.items.clear();
            this.items.addAll(layoutEntryList);
            notifyDataSetChanged();
        }
        Resources resources = host.getResources();
        // The corner radius and preview size come from dimension resources and stay fixed for this
        // adapter's lifetime.
        int cornerRadius = resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        int height = resources.getDimensionPixelOffset(R.dimen.editor_free_preview_height);
        int width = resources.getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        // Center crop followed by rounded corners
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));
        // This builder is created once and reused for every row. Drawables are decoded at the
        // preview width and height, the photo icon stands in while loading and on failure, and the
        // crop-then-round options from above are applied.
        this.imageLoader = com.bumptech.glide.Glide.with(host).asDrawable().placeholder(R.mipmap.icon_photo6).error(R.mipmap.icon_photo6).override(width, height).apply(requestOptions);
    }

    @Override
    public final int getItemCount() {
        int count;
        if (this.items != null) {
            count = this.items.size();
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SplicingCoverViewHolder splicingCoverViewHolder = (SplicingCoverViewHolder) holder;
        if (this.items != null) {
            LayoutEntry layoutEntry = (LayoutEntry) this.items.get(position);
            LayoutEntry entry = layoutEntry;
            String str = entry.text;
            // Loading into the row's image view lets Glide cancel any earlier request on that
            // recycled view before it starts the new one.
            imageLoader.load(str).into(splicingCoverViewHolder.imageView);
            // Only the selected row shows selectView; the others use GONE so the marker takes no
            // space.
            if (this.selectedPosition == position) {
                splicingCoverViewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                splicingCoverViewHolder.selectView.setVisibility(View.GONE);
            }

        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.editor_adapter_splicing_cover, parent, false);
        return new SplicingCoverViewHolder(this, view);
    }
}
