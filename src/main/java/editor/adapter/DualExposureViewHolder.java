/*
 * Holds one dual exposure row and, on click, switches the blend layer the editor applies. The
 * click goes through the adapter's item callback, cast to DualExposureFragment. That fragment
 * records the chosen index and layer and asks its PhotoEditorListener to apply the blend. The
 * holder then moves the adapter's selection and shows or hides the strength controls.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.view.DualExposureFragment;

import java.util.ArrayList;

import app.editor.PhotoEditorListener;
import app.editor.model2.BlendLayer;

import options.EditorTheme;

import adapter.DualExposureItemCallback;
import photo.gallery.editor.R;

public final class DualExposureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final DualExposureAdapter adapter;
    public final AppCompatImageView image;
    public final AppCompatImageView borderImage;
    public final AppCompatTextView exposureTitle;
    public final View coverView;

    public DualExposureViewHolder(DualExposureAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.image = view.findViewById(R.id.editor_dual_img);
        this.borderImage = view.findViewById(R.id.editor_dual_border);
        this.exposureTitle = view.findViewById(R.id.editor_dual_exposure_title);
        this.coverView = view.findViewById(R.id.editor_bg_cover);
        view.setOnClickListener(this);
        EditorTheme mode = adapter.mode;
        // Outside the default theme, the title is recoloured and the cover shown when the holder
        // is created; a later bind may hide the cover again.
        if (mode != EditorTheme.DEFAULT) {
            exposureTitle.setTextColor(adapter.context.getResources().getColor(R.color.editor_black_ten));
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int adapterPos = getBindingAdapterPosition();
        if (adapterPos == -1) {
            return;
        }
        DualExposureAdapter adapter = this.adapter;
        DualExposureItemCallback imageGroup = adapter.itemCallback;
        // Clicks do nothing while borders are disabled or no callback is set.
        if (!adapter.borderEnabled || imageGroup == null) {
            return;
        }
        DualExposureFragment fragment = (DualExposureFragment) imageGroup;
        ArrayList arrayList = fragment.mList;
        // A null or empty fragment list leaves everything unchanged.
        if (arrayList != null && arrayList.size() > 0) {
            fragment.selectedIndex = adapterPos;
            BlendLayer layer = (BlendLayer) arrayList.get(adapterPos);
            fragment.mAddPhotoHlp = layer;
            // Position 0 first reapplies the fragment's saved strength as sticker alpha and then
            // sets the blend mode; other positions only set the blend mode.
            if (adapterPos == 0) {
                PhotoEditorListener photoEditorListener = fragment.controller;
                if (photoEditorListener != null) {
                    photoEditorListener.setStickerAlpha(fragment.strength);
                    fragment.controller.setBlendMode(fragment.mAddPhotoHlp);
                }
            } else {
                PhotoEditorListener photoEditorListener = fragment.controller;
                if (photoEditorListener != null) {
                    photoEditorListener.setBlendMode(layer);
                }
            }
            // Redraws the old and the new rows through the fragment's adapter field; e.g. moving
            // from 2 to 5 redraws row 2 and then row 5.
            DualExposureAdapter exposureAdapter = fragment.mDualExposureAdapter;
            int previousPosition = exposureAdapter.selectedPosition;
            exposureAdapter.selectedPosition = adapterPos;
            exposureAdapter.notifyItemChanged(previousPosition);
            DualExposureAdapter dualExposureAdapter = fragment.mDualExposureAdapter;
            dualExposureAdapter.notifyItemChanged(dualExposureAdapter.selectedPosition);
            // The last row disables the exposure seek bar and hides the adjust panel. Every other
            // row shows and enables them.
            if (adapterPos == arrayList.size() - 1) {
                fragment.mSeekBarExposure.setEnabled(false);
                fragment.llAdjust.setVisibility(View.GONE);
                return;
            }
            fragment.llAdjust.setVisibility(View.VISIBLE);
            fragment.mSeekBarExposure.setEnabled(true);
        }
    }
}
