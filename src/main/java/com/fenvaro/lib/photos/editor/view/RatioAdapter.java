/*
 * Feeds one horizontal list of ratio icons in one of two modes fixed by the constructor. Mode 0
 * reads CropRatio values out of a list of LayerBinding for a CropFragment; any other mode reads a
 * CropRatio array for a RatioFragment. items, the owner and the view holders are all cast
 * according to mode, so the constructor used decides which casts succeed. selectItem applies a
 * choice through the owner's host and then redraws the new and the previous row.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import crop.AspectRatio;
import app.editor.text.SingleImageLayer;
import app.editor.model2.LayerBinding;
import options.CropParamsListener;
import options.EditorHost;
import options.RatioListener;
import app.collage.CropRatio;
import editor.flip.CropTransformer;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

public final class RatioAdapter extends RecyclerView.Adapter {

    /**
     * Either a List of LayerBinding or a CropRatio array, depending on mode; null gives a count of
     * zero.
     */
    public Object items;
    public final Fragment owner;
    public final LayoutInflater inflater;
    /**
     * Both start at -1, so no row is highlighted until selectItem runs. Trace: selecting 2 sets
     * selectedPosition to 2, and the rebind of row 2 copies it into previousPosition. Selecting 5
     * then sets 5 and notifies rows 5 and 2, and row 2 rebinds with its plain icon.
     */
    public int selectedPosition, previousPosition;

    /**
     * Array mode: the owner must be a RatioFragment, which onCreateViewHolder and selectItem cast
     * it to.
     */
    public RatioAdapter(RatioFragment context, Context context2, CropRatio[] cropRatioArr) {
        super();
        mode = 1;
        owner = context;
        selectedPosition = -1;
        previousPosition = -1;
        inflater = LayoutInflater.from(context2);
        items = cropRatioArr;
    }

    @Override
    public final int getItemCount() {
        Object itemsObject = this.items;
        switch (mode) {
            case 0: {
                List list = (List) itemsObject;
                return list != null ? list.size() : 0;
            }
            default: {
                CropRatio[] array = (CropRatio[]) itemsObject;
                return array != null ? array.length : 0;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object itemsObject = this.items;
        switch (mode) {
            case 0: {
                RatioViewHolder ratioViewHolder = (RatioViewHolder) holder;
                // The row's icon pair comes from the binding's settings field; the selected row
                // shows resSelectIconId.
                CropRatio cropRatio = ((LayerBinding) ((List) itemsObject).get(position)).settings;
                ImageView iconView = ratioViewHolder.iconView;
                if (selectedPosition == position) {
                    previousPosition = selectedPosition;
                    iconView.setImageResource(cropRatio.resSelectIconId);
                } else {
                    iconView.setImageResource(cropRatio.resIconId);
                }
                return;
            }
            default: {
                RatioViewHolder2 ratioViewHolder2 = (RatioViewHolder2) holder;
                CropRatio cropRatio = ((CropRatio[]) itemsObject)[position];
                ImageView icon = ratioViewHolder2.icon;
                if (selectedPosition == position) {
                    previousPosition = selectedPosition;
                    icon.setImageResource(cropRatio.resSelectIconId);
                } else {
                    icon.setImageResource(cropRatio.resIconId);
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        switch (mode) {
            case 0: {
                View inflate = inflater.inflate(R.layout.editor_ratio_list_item, recyclerView, false);
                // Both modes inflate the same row layout; only the holder class and the owner it
                // receives differ.
                return new RatioViewHolder((CropFragment) this.owner, inflate);
            }
            default: {
                View inflate = inflater.inflate(R.layout.editor_ratio_list_item, recyclerView, false);
                return new RatioViewHolder2((RatioFragment) this.owner, inflate);
            }
        }
    }

    public final void selectItem(int position) {
        Object itemsObject = this.items;
        switch (mode) {
            case 0: {
                // Crop mode applies the binding's source AspectRatio, not the CropRatio whose icon
                // the row shows.
                CropFragment cropFragment = (CropFragment) owner;
                AspectRatio aspectRatio = ((LayerBinding) ((List) itemsObject).get(position)).source;
                selectedPosition = position;

                CropControllerView cropControllerView = null;

                EditorHost activity = cropFragment.host;
                if (activity != null) {
                    cropControllerView = ((PhotoEditorActivity) activity).cropView;
                }

                // Without a host or a crop view, only the selection highlight changes.
                if (cropControllerView != null) {
                    cropControllerView.setCropRatio(aspectRatio);
                    CropTransformer cropInfo = cropFragment.cropState;
                    // The crop state takes its bounds from the view's base rect and current crop
                    // rect, read after the new ratio is set. The same object is then passed to the
                    // listener, which is cast to SingleImageLayer, stored as cropParameter and
                    // applied to the view.
                    cropInfo.setBounds(cropControllerView.baseRect, cropControllerView.cropModel.cropRect);

                    CropParamsListener cropSettings = cropControllerView.cropParamsListener;
                    if (cropSettings != null) {
                        ((SingleImageLayer) cropSettings).applyCrop(cropInfo);
                    }
                    cropControllerView.cropParameter = cropInfo;
                    cropControllerView.applyCropParameter(cropFragment.cropState);
                }

                notifyItemChanged(this.selectedPosition);
                notifyItemChanged(this.previousPosition);
                return;
            }
            default: {
                CropRatio cropRatio = ((CropRatio[]) itemsObject)[position];
                RatioFragment ratioFragment = (RatioFragment) this.owner;

                // Array mode reports the index and ratio first to the editor view and then to the
                // fragment's listener, each only when present; the highlight is updated
                // afterwards.
                EditorHost activity = ratioFragment.host;
                if (activity != null) {
                    PhotoEditorActivity editorActivity = (PhotoEditorActivity) activity;
                    EditorView editorView = editorActivity.editorView;
                    if (editorView != null) {
                        editorView.onRatioChanged(position, cropRatio);
                    }
                }
                RatioListener callback = ratioFragment.listener;
                if (callback != null) {
                    callback.onRatioChanged(position, cropRatio);
                }
                selectedPosition = position;
                notifyItemChanged(position);
                notifyItemChanged(previousPosition);
                return;
            }
        }
    }

    /**
     * List mode: the owner must be a CropFragment.
     */
    public RatioAdapter(CropFragment context, Context context2, List<LayerBinding> list) {
        super();
        mode = 0;
        owner = context;
        items = new ArrayList<>();
        selectedPosition = -1;
        previousPosition = -1;
        inflater = LayoutInflater.from(context2);
        items = list;
    }

    // 0: crop ratios bound to a CropFragment, otherwise plain ratios bound to a RatioFragment
    public final int mode;
}
