package editor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.editor.util.EditorUtils;
import media.model.AudioModel;
import media.model.VideoModel;
import photo.gallery.editor.R;
import util.AppPaths;

/**
 * The two picture lists of CutoutBackgroundFragment: mode 0 the downloadable backgrounds
 * (AudioModel rows of the CutoutBackground table, bound by CutoutBackgroundViewHolder2), mode 1
 * the stencils (VideoModel rows of the CutoutStencil table, bound by CutoutBackgroundViewHolder).
 * Each row shows its thumbnail, a border when selected, the download icon while the file is not
 * loaded (download state 0) and the percentage while it loads (state 1). The holders call back
 * the host in listener.
 */
public class StencilAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<T> items;
    public final int mode;
    public final LayoutInflater inflater;
    public Object listener;
    public boolean enabled = true;
    public int selectedPosition = -1;
    public int previousPosition = -1;
    public final float radius;

    public StencilAdapter(Context context, ArrayList<T> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.radius = EditorUtils.dpToPx(context, 5f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_cutout_background, parent, false);
        if (mode == 0) {
            return new CutoutBackgroundViewHolder2(this, view);
        }
        return new CutoutBackgroundViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String thumb;
        int state;
        int progress;
        if (mode == 0) {
            AudioModel background = (AudioModel) items.get(position);
            // thumbPath and localPath of the CutoutBackground table.
            thumb = AppPaths.getBasePath() + background.dateTaken;
            state = background.skipCount;
            progress = background.playCount;
        } else {
            VideoModel stencil = (VideoModel) items.get(position);
            // cutoutThumbLocalPath once loaded, else cutoutThumbPath.
            thumb = TextUtils.isEmpty(stencil.keywords) ? AppPaths.getBasePath() + stencil.container : stencil.keywords;
            state = stencil.likeCount;
            progress = stencil.viewCount;
        }
        android.widget.ImageView image;
        View border;
        View download;
        android.widget.TextView progressText;
        if (mode == 0) {
            CutoutBackgroundViewHolder2 h = (CutoutBackgroundViewHolder2) holder;
            image = h.coverImage;
            border = h.borderView;
            download = h.downloadIcon;
            progressText = h.progressText;
        } else {
            CutoutBackgroundViewHolder h = (CutoutBackgroundViewHolder) holder;
            image = h.backgroundImage;
            border = h.borderView;
            download = h.downloadIcon;
            progressText = h.progressText;
        }
        Glide.with(context).load(thumb).into(image);
        border.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        download.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        progressText.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        progressText.setText(progress + "%");
    }

    /** Replaces the rows; a null list is ignored. */
    public void setItems(List<T> list) {
        if (list != null) {
            if (list != items) {
                items.clear();
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /** Selects the row at index (-1 selects none) and redraws the old and new rows. */
    public void setSelectedPosition(int index) {
        previousPosition = selectedPosition;
        selectedPosition = index;
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }

    public void selectItem(int index) {
        setSelectedPosition(index);
    }
}
