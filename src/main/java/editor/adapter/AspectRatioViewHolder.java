package editor.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CollageEditFragment;

import app.collage.CropRatio;
import photo.gallery.editor.R;

/**
 * Row of the collage ratio list (AspectRatioAdapter); a tap selects the ratio, records it on the
 * collage background and hands it to the editor canvas and activity.
 */
public final class AspectRatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AspectRatioAdapter adapter;
    public final ImageView iconView;
    public final View backgroundView;

    public AspectRatioViewHolder(AspectRatioAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (ImageView) view.findViewById(R.id.editor_ratio_icon);
        this.backgroundView = view.findViewById(R.id.editor_ratio_main);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        AspectRatioAdapter adapter = this.adapter;
        // An unbound row or the ratio already chosen changes nothing.
        if (position == -1 || position == adapter.selectedIndex) {
            return;
        }
        adapter.lastIndex = adapter.selectedIndex;
        adapter.selectedIndex = position;
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(adapter.lastIndex);
        ItemClickListener listener = adapter.listener;
        if (listener != null) {
            CollageEditFragment fragment = (CollageEditFragment) listener;
            CropRatio ratio = adapter.aspectRatios[position];
            if (fragment.callback != null) {
                PhotoEditorActivity activity = (PhotoEditorActivity) fragment.callback;
                if (activity.editorView != null) {
                    activity.editorView.onRatioChanged(position, ratio);
                }
                // The activity rescales the background for the ratio and records its index there.
                activity.onRatioChanged(position, ratio);
            }
        }
    }
}
