/*
 * Supplies a RecyclerView with one AspectRatioViewHolder per CropRatio in the given array and
 * marks the entry at selectedIndex as chosen. The editMode flag decides both the inflated row
 * layout and how a row is painted. Edit rows show layoutIconId and swap their background drawable.
 * Other rows swap between resSelectIconId and resIconId. Selection changes come from outside the
 * adapter, followed by a notify call so that onBindViewHolder repaints the affected rows.
 */
package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.CropRatio;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class AspectRatioAdapter extends RecyclerView.Adapter {
    public final CropRatio[] aspectRatios;
    public final LayoutInflater inflater;
    public final boolean editMode;
    /**
     * Position of the highlighted ratio, compared with each bound position, so a value outside 0
     * to count-1 highlights nothing.
     */
    public int selectedIndex;
    public int lastIndex;
    public ItemClickListener listener;

    public AspectRatioAdapter(Context context, CropRatio[] aspectRatios) {
        super();
        ParamChecks.e("aspectRatios", aspectRatios);
        this.aspectRatios = aspectRatios;
        this.editMode = false;
        LayoutInflater from = LayoutInflater.from(context);
        ParamChecks.d("from(context)", from);
        this.inflater = from;
        context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_radius);
    }

    @Override
    public final int getItemCount() {
        CropRatio[] aspectRatios = this.aspectRatios;
        // A null array and an empty array both yield zero rows, so no row is bound against a
        // missing array.
        return (aspectRatios != null && aspectRatios.length != 0) ? aspectRatios.length : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AspectRatioViewHolder aspectRatioViewHolder = (AspectRatioViewHolder) holder;
        if (aspectRatios != null) {
            CropRatio aspectRatio = this.aspectRatios[position];
            if (this.editMode) {
                aspectRatioViewHolder.iconView.setImageResource(aspectRatio.layoutIconId);
                // In edit mode only the background marks the selection; the icon is the same
                // whether or not the row is selected.
                if (position == this.selectedIndex) {
                    aspectRatioViewHolder.backgroundView.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
                } else {
                    aspectRatioViewHolder.backgroundView.setBackgroundResource(R.drawable.editor_layout_bg_shape);
                }
            } else if (this.selectedIndex == position) {
                aspectRatioViewHolder.iconView.setImageResource(aspectRatio.resSelectIconId);
            } else {
                aspectRatioViewHolder.iconView.setImageResource(aspectRatio.resIconId);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ParamChecks.e("viewGroup", viewGroup);
        View view;
        if (editMode) {
            // attachToRoot is false because RecyclerView adds the returned view to the parent
            // itself.
            view = this.inflater.inflate(R.layout.editor_adapter_layout_edit_radio, viewGroup, false);
            ParamChecks.d("{\n            layoutInfl\u2026ewGroup, false)\n        }", view);
        } else {
            view = this.inflater.inflate(R.layout.editor_adapter_ratio_list_item,
                    viewGroup, false);
            ParamChecks.d("{\n            layoutInfl\u2026ewGroup, false)\n        }", view);
        }
        return new AspectRatioViewHolder(this, view);
    }

}
