/*
 * Lists poster cover thumbnails built from CutoutItem entries and marks the selected one with a
 * border view. A single Glide request builder is configured once with a placeholder, an error
 * image, a fixed override size and a rounded center crop, and each bind loads through it. The
 * sizes and radius come from resources chosen for the single or the multiple layout.
 * PosterCoverViewHolder handles clicks and updates selectedPosition and lastSelected.
 */
package editor.adapter;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.AppPaths;
import util.DatabaseBuilderFactory;

import template.CutoutItem;

import adapter.OnPosterSelectedListener;
import photo.gallery.editor.R;

public final class PosterCoverAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final com.bumptech.glide.RequestBuilder imageRequest;
    public final LayoutInflater inflater;
    public final ArrayList items = new ArrayList<>();
    /**
     * Position selected before the latest click; PosterCoverViewHolder sets it and uses it to
     * redraw the old row.
     */
    public int lastSelected;
    public OnPosterSelectedListener listener;
    public int selectedPosition = 0;
    /**
     * Fixed at construction; picks both the item layout and the size and radius resources.
     */
    public boolean multiple = false;
    public int coverHeight = 0;
    public int coverWidth = 0;

    /**
     * When false, PosterCoverViewHolder ignores clicks.
     */
    public boolean selectable = true;

    public final int radius;

    public PosterCoverAdapter(FragmentActivity activity, ArrayList list, boolean multiple) {
        this.context = activity;
        this.multiple = multiple;
        this.inflater = LayoutInflater.from(activity);
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
        // The single layout uses the dual exposure radius and the free preview size; the multiple
        // layout uses its own radius and layout size.
        if(!multiple){
            this.radius = activity.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
            this.coverHeight = activity.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
            this.coverWidth = activity.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        }else {
            this.radius = activity.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_radius);
            this.coverHeight = activity.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_height);
            this.coverWidth = activity.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_width);
        }
        com.bumptech.glide.request.RequestOptions options = (com.bumptech.glide.request.RequestOptions) (new com.bumptech.glide.request.RequestOptions())
                .transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)));
        // Every load reuses these options, so all covers share one override size and one corner
        // radius.
        this.imageRequest = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) (com.bumptech.glide.Glide.with(activity).asDrawable())
                .placeholder(R.mipmap.icon_photo6))
                .error(R.mipmap.icon_photo6))
                .override(coverWidth, coverHeight)).apply(options);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if(multiple){
             view = this.inflater.inflate(R.layout.editor_adapter_poster_cover_multiple, viewGroup, false);
        }else {
            view = this.inflater.inflate(R.layout.editor_adapter_poster_cover, viewGroup, false);
        }
        return new PosterCoverViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PosterCoverViewHolder holder = (PosterCoverViewHolder) viewHolder;
        if(items == null){
            return;
        }
        // Items must be CutoutItem objects; the cast is unchecked.
        CutoutItem cutoutBean = (CutoutItem) items.get(i);
        // When labelResId is 0 or 2, the cover always loads from the item's title.
        if (cutoutBean.labelResId == 2 || cutoutBean.labelResId == 0) {
            AppCompatImageView imageView = holder.coverImage;
            imageRequest.load(((CutoutItem) items.get(i)).title).into(imageView);
        } else if (DatabaseBuilderFactory.isNetworkAvailable(this.context)) {
            String coverPath = AppPaths.getBasePath() + cutoutBean.subtitle;
            AppCompatImageView imageView2 = holder.coverImage;
            imageRequest.load(coverPath).into(imageView2);
        } else {
            AppCompatImageView imageView3 = holder.coverImage;
            imageRequest.load(((CutoutItem) items.get(i)).title).into(imageView3);
        }
        int selectedPosition = this.selectedPosition;
        AppCompatImageView borderView = holder.borderView;
        // Only the selected position shows its border view.
        if (i == selectedPosition) {
            borderView.setVisibility(View.VISIBLE);
        } else {
            borderView.setVisibility(View.GONE);
        }
    }
}
