package editor.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.EditorPanel;

import photo.gallery.editor.R;

/**
 * Row of the splicing cover list (SplicingCoverAdapter); a tap moves the selection mark and asks
 * the splicing panel (EditorPanel) to apply that cover.
 */
public final class SplicingCoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SplicingCoverAdapter adapter;
    public final ImageView imageView;
    public final View selectView;

    public SplicingCoverViewHolder(SplicingCoverAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = (ImageView) view.findViewById(R.id.iv_splicing_cover_image);
        this.selectView = view.findViewById(R.id.editor_splicing_cover_border);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        SplicingCoverAdapter adapter = this.adapter;
        // An unbound row or the cover already shown changes nothing.
        if (position == -1 || position == adapter.selectedPosition) {
            return;
        }
        adapter.pendingPosition = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.pendingPosition);
        adapter.notifyItemChanged(position);
        ImageCallback callback = adapter.imageCallback;
        if (callback != null) {
            ((EditorPanel) callback).selectCover(position, true);
        }
    }
}
