/*
 * Adapter for a grid of mosaic patterns, each held as an ArchiveModel row. The constructor builds
 * one Glide request with a placeholder, an error image, a fixed square size and the caller's
 * options, and every row loads its image through that request. likeCount is read as a download
 * state that chooses between a progress overlay and a plain preview. updateItems replaces the
 * whole list, while updateItem copies download fields into one row and redraws only that row. Only
 * the row at selectedPosition shows its border.
 */
package editor.adapter;

import adapter.MosaicAdapterListener;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.model.ArchiveModel;

import photo.gallery.editor.R;

import util.DatabaseBuilderFactory;

import checks.ParamChecks;

public final class MosaicAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final com.bumptech.glide.RequestBuilder glide;
    public final ArrayList items;
    public final Context context;
    /**
     * The constructor first sets this to 12 and then replaces it with a dimension resource.
     */
    public int itemSize;
    public int selectedPosition;
    public int previousPosition;
    public MosaicAdapterListener pendingHolder;

    public MosaicAdapter(Context context, com.bumptech.glide.request.RequestOptions requestOptions) {
        this.context = context;
        this.items = new ArrayList();
        LayoutInflater from = LayoutInflater.from(context);
        ParamChecks.d("from(context)", from);
        this.inflater = from;
        this.itemSize = 12;
        // Every image is resized to a square of the preview width dimension.
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.editor_cutout_preview_width);
        this.itemSize = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        // One builder is made here and reused for every row; a null requestOptions leaves it null.
        this.glide = requestOptions != null
                ? ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asDrawable().placeholder(R.mipmap.icon_photo6)).error(R.mipmap.icon_photo6))
                .override(dimensionPixelOffset, dimensionPixelOffset)).apply(requestOptions) : null;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // A null list and an empty list both count as zero rows.
        return (arrayList == null || arrayList.size() <= 0) ? 0 : arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MosaicViewHolder mosaicViewHolder = (MosaicViewHolder) holder;
        ArrayList arrayList = this.items;
        View view = mosaicViewHolder.borderView;
        if (arrayList != null) {
            ArchiveModel archiveModel = (ArchiveModel) arrayList.get(position);
            // Any state other than 0, 1 or 2 skips both branches below, so the image and overlays
            // keep what the recycled view last showed.
            int downloadState = archiveModel.likeCount;
            // The remote address is formed by prefixing the model's path with a fixed base.
            String url = "https://cdn.example/photolib/" + archiveModel.path;
            com.bumptech.glide.RequestBuilder request = this.glide;
            View downloadView = mosaicViewHolder.downloadView;
            AppCompatTextView appCompatTextView = mosaicViewHolder.progressView;
            AppCompatImageView appCompatImageView = mosaicViewHolder.imageView;
            // State 1 shows the download indicator, states 0 and 2 show the preview only
            if (downloadState == 1) {
                ParamChecks.b(request);
                request.load(url).into(appCompatImageView);
                downloadView.setVisibility(0);
                // The percent label appears only when showProgress is 1, and viewCount supplies
                // its number; for example, viewCount 42 shows "42%".
                if (archiveModel.showProgress == 1) {
                    appCompatTextView.setVisibility(0);
                    appCompatTextView.setText(archiveModel.viewCount + "%");
                } else {
                    appCompatTextView.setVisibility(8);
                }
            } else if (downloadState == 0 || downloadState == 2) {
                // The image source is chosen in order: a positive bundled iconRes first, then the
                // remote URL if the network is available, and otherwise the model's mimeType
                // field, which is passed to load.
                if (archiveModel.iconRes > 0) {
                    ParamChecks.b(request);
                    request.load(archiveModel.iconRes).into(appCompatImageView);
                } else if (DatabaseBuilderFactory.isNetworkAvailable(this.context)) {
                    ParamChecks.b(request);
                    request.load(url).into(appCompatImageView);
                } else {
                    ParamChecks.b(request);
                    request.load(archiveModel.mimeType).into(appCompatImageView);
                }
                downloadView.setVisibility(8);
                appCompatTextView.setVisibility(8);
            }
            if (position == this.selectedPosition) {
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
        }
        if (position == this.selectedPosition) {
            view.setVisibility(0);
        } else {
            view.setVisibility(8);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        ParamChecks.e("viewGroup", recyclerView);
        View inflate = this.inflater.inflate(R.layout.editor_adapter_mosaic, recyclerView, false);
        ParamChecks.d("mLayoutInflater.inflate(\u2026mosaic, viewGroup, false)", inflate);
        return new MosaicViewHolder(this, inflate);
    }

    /** Replaces the rows with the given list and redraws them all. */
    public final void updateItems(java.util.List list) {
        // list must not be null, because ArrayList.addAll throws on null.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null model or a position at or past the end of the list is ignored.
     */
    public final void updateItem(ArchiveModel archiveModel, int position) {
        if (archiveModel != null) {
            ArrayList arrayList = this.items;
            if (arrayList == null || position >= arrayList.size()) {
                return;
            }
            ((ArchiveModel) arrayList.get(position)).viewCount = archiveModel.viewCount;
            ((ArchiveModel) arrayList.get(position)).showProgress = archiveModel.showProgress;
            ((ArchiveModel) arrayList.get(position)).mimeType = archiveModel.mimeType;
            ((ArchiveModel) arrayList.get(position)).likeCount = archiveModel.likeCount;
            // Only the two-argument onBindViewHolder is overridden, so RecyclerView's default
            // payload method sends this to a full bind of the row.
            notifyItemChanged(position, R.id.tv_adapter_mosaic_download_progress);
        }
    }
}
