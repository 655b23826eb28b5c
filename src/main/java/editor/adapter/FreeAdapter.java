/*
 * Shows document models as thumbnail tiles, with an optional colour-picker tile at position 0, and
 * tracks which tile is selected. Thumbnails go through one Glide request builder that the
 * constructor fixes to the preview size with centre-crop and rounded corners, so each bind only
 * supplies a source. Selection state (selectedIndex, previousIndex, selectable) is shared with
 * FreeViewHolder, which changes it on taps and informs the listener; select() sets it from code.
 * FreeViewHolder reads the theme and textColor when it is created.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import media.model.DocumentModel;
import com.bumptech.glide.request.RequestOptions;
import util.AppPaths;
import util.DatabaseBuilderFactory;
import options.EditorTheme;

import photo.gallery.editor.R;

public final class FreeAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The constructor copies the caller's elements into this list, so later adds or removes on the
     * caller's list are not seen here.
     */
    public final ArrayList<DocumentModel> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public FreeSelectListener listener;
    public final RequestBuilder requestBuilder;
    public int previousIndex;
    public int selectedIndex = 0;
    public boolean selectable = true;
    public boolean showColorHeader = true;
    public EditorTheme theme = EditorTheme.DEFAULT;
    public int textColor = -16777216;

    public FreeAdapter(FragmentActivity activity, List<DocumentModel> items2) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);

        if (items2 != null) {
            this.items.clear();
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
        Resources resources = this.context.getResources();
        // Placeholder, error image, size and transforms are set once here; binding only calls load
        // and into on this shared builder.
        this.requestBuilder = Glide.with(activity)
                .asBitmap()
                .placeholder(R.mipmap.icon_photo6)
                .error(R.mipmap.icon_photo6)
                .override(
                        resources.getDimensionPixelOffset(R.dimen.editor_free_preview_width),
                        resources.getDimensionPixelOffset(R.dimen.editor_free_preview_height)
                )
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius))));
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreeViewHolder(this, this.inflater.inflate(R.layout.editor_adapter_free_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FreeViewHolder viewHolder = (FreeViewHolder) holder;
        if (position != -1) {
            // With showColorHeader off, every position, including 0, is a thumbnail; with it on,
            // position 0 is the colour tile and the model at index 0 is never drawn.
            if (!this.showColorHeader) {
                viewHolder.titleView.setText("");
                DocumentModel model = this.items.get(position);

                // pageCount 0 loads dateTaken as the source itself; pageCount 2 loads a path under
                // AppPaths.getBasePath() when the network is up and mimeType otherwise; any other
                // value starts no load.
                if (model.pageCount == 0) {
                    this.requestBuilder
                            .load(model.dateTaken)
                            .into(viewHolder.iconView);
                } else if (model.pageCount == 2) {
                    if (DatabaseBuilderFactory.isNetworkAvailable(this.context)) {
                        this.requestBuilder
                                .load(AppPaths.getBasePath() + model.dateTaken)
                                .into(viewHolder.iconView);
                    } else {
                        this.requestBuilder
                                .load(model.mimeType)
                                .into(viewHolder.iconView);
                    }
                }
                // Visibility is set on every bind because a recycled holder may have shown the
                // colour tile before.
                viewHolder.colorLayout.setVisibility(View.GONE);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                // The first item opens the color picker
                viewHolder.titleView.setText(this.context.getResources().getString(R.string.draw_color));
                // This branch is reached only for position 0 with the header enabled; it shows the
                // string resource title and the colour icon instead of a thumbnail.
                Glide.with(this.context)
                        .asDrawable()
                        .load(R.drawable.editor_ic_color)
                        .into(viewHolder.colorIconView);
                viewHolder.colorLayout.setVisibility(View.VISIBLE);
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setText("");
                DocumentModel model = this.items.get(position);
                if (model.pageCount == 0) {
                    this.requestBuilder
                            .load(model.dateTaken)
                            .into(viewHolder.iconView);
                } else if (model.pageCount == 2) {
                    if (DatabaseBuilderFactory.isNetworkAvailable(this.context)) {
                        this.requestBuilder
                                .load(AppPaths.getBasePath() + model.dateTaken)
                                .into(viewHolder.iconView);
                    } else {
                        this.requestBuilder
                                .load(model.mimeType)
                                .into(viewHolder.iconView);
                    }
                }
                viewHolder.colorLayout.setVisibility(View.GONE);
                viewHolder.iconView.setVisibility(View.VISIBLE);

            }
            // Only the row at selectedIndex gets the border; every other row hides it, so a stale
            // border from recycling is cleared.
            if (position == this.selectedIndex) {
                viewHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.borderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the selection from code without calling the listener, makes both indices equal, and
     * rebinds every row instead of notifying just the two affected ones.
     */
    public final void select(int position) {
        this.selectedIndex = position;
        this.previousIndex = position;
        notifyDataSetChanged();
    }
}
