/*
 * Feeds the dual exposure list with BlendLayer thumbnails and titles, loading each picture through
 * Glide with a center crop and rounded corners. The adapter keeps its own list, the selected
 * position and theme settings. DualExposureViewHolder reads those fields when it is built and when
 * it is clicked, and onBindViewHolder uses them to choose the highlight and title colour of each
 * row.
 */
package editor.adapter;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.editor.model2.BlendLayer;

import options.EditorTheme;

import adapter.DualExposureItemCallback;
import photo.gallery.editor.R;

public final class DualExposureAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Index of the row drawn with the border shape and the theme title colour.
     */
    public int selectedPosition = 0;
    public final com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Holds the constructor list's elements in a separate list, so adding to or removing from the
     * caller's list does not change this one.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Any theme other than DEFAULT switches titles to borderColor and shows the cover view at
     * holder creation.
     */
    public EditorTheme mode = EditorTheme.DEFAULT;
    /**
     * Title colour used for unselected rows outside the default theme.
     */
    public int borderColor = -16777216;
    /**
     * When false, bind does not hide the cover and the holder ignores clicks.
     */
    public boolean borderEnabled = true;
    public DualExposureItemCallback itemCallback;

    public DualExposureAdapter(FragmentActivity activity, List list) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        // Corner radius in pixels. It is applied after CenterCrop in the MultiTransformation, so
        // the rounding follows the cropped image.
        int dimensionPixelOffset = activity.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        this.requestOptions = ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dimensionPixelOffset))));
        Paint borderPaint = new Paint();
        borderPaint.setStrokeWidth(1.0F);
        borderPaint.setAntiAlias(true);
        borderPaint.setAlpha(230);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_dual_exposure, viewGroup, false);
        return new DualExposureViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DualExposureViewHolder holder = (DualExposureViewHolder) viewHolder;

        try {
            int width;
            // Outside the default theme with borders on, the cover is hidden and the title
            // recoloured before any data check, so this happens even for rows that return early.
            boolean isDefault = this.mode == EditorTheme.DEFAULT;
            if (!isDefault && this.borderEnabled) {
                holder.coverView.setVisibility(View.GONE);
                holder.exposureTitle.setTextColor(this.borderColor);
            }

            if (i == -1) {
                return;
            }
            holder.exposureTitle.setText(((BlendLayer) this.items.get(i)).label);
            // The image view's width at bind time is used for both override dimensions, giving a
            // square request; e.g. a width of 180 requests 180 by 180.
            width = holder.image.getWidth();
            Bitmap blendBitmap = ((BlendLayer) this.items.get(i)).sourceBitmap;
            // A row without a source bitmap keeps only its title. When resultBitmap is present, it
            // is shown in place of the source.
            if (blendBitmap == null) {
                return;
            }
            Bitmap bmp = ((BlendLayer) this.items.get(i)).resultBitmap;
            if (bmp != null) {
                blendBitmap = bmp;
            }
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.context).load(blendBitmap).apply(this.requestOptions)).override(width, width)).into(holder.image);
            // The selected row gets the border shape and the theme colour. Other rows lose the
            // border background and take borderColor or white depending on the theme.
            width = this.selectedPosition;
            if (i == width) {
                holder.borderImage.setBackgroundResource(R.drawable.editor_dual_exposure_shape);
                holder.exposureTitle.setTextColor(this.context.getResources().getColor(R.color.editor_theme_color));
            } else {
                holder.borderImage.setBackground(null);
                if (this.mode != EditorTheme.DEFAULT) {
                    holder.exposureTitle.setTextColor(this.borderColor);
                } else {
                    holder.exposureTitle.setTextColor(this.context.getResources().getColor(R.color.editor_white));
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

}
