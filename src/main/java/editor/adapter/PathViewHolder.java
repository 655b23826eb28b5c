/*
 * Renders one segment of a breadcrumb path for StickerPanelAdapter. Tapping a segment rebuilds the
 * path up to that segment and sends the StorageActivity there.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.util.List;

import photo.gallery.editor.R;

import storage.PathChangeListener;

public final class PathViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final StickerPanelAdapter listener;
    public TextView pathText;
    public ImageView pathIcon;

    public PathViewHolder(StickerPanelAdapter adapter, View view) {
        super(view);
        this.listener = adapter;
        pathText = view.findViewById(R.id.tv_path);
        pathIcon = view.findViewById(R.id.iv_path);
        pathText.setOnClickListener(this);
        // Non-default styles color the text and icon with the adapter's previousIndex value. The
        // default style uses white text (-1 is opaque white) and leaves the icon untinted.
        if (!"default".equals((String) adapter.styleKey)) {
            pathText.setTextColor(adapter.previousIndex);
            pathIcon.setColorFilter(adapter.previousIndex);
        } else {
            pathText.setTextColor(-1);

        }
    }

    @Override
    public final void onClick(View view) {
        StickerPanelAdapter adapter = this.listener;
        // Segments from 0 up to the tapped position are joined with slashes; with items storage,
        // emulated, 0, DCIM, tapping position 2 gives /storage/emulated/0.
        List path = adapter.items.subList(0, getBindingAdapterPosition() + 1);
        StringBuilder path2 = new StringBuilder();
        for (int i = 0; i < path.size(); i++) {
            path2.append("/");
            path2.append((String) path.get(i));
        }
        String path1 = path2.toString();
        // The current path and the two roots above user storage are not navigable.
        if (path1.equals((String) adapter.data) || "/storage/emulated".equals(path1) || "/storage".equals(path1)) {
            return;
        }
        adapter.setPath(path1);
        if (adapter.context != null) {
            StorageActivity activity = (StorageActivity) ((PathChangeListener) adapter.context).activity;
            // These are the same navigation steps as a folder tap: a new root, pushed onto
            // pathStorage with storageIndex advanced, then the path bar is scrolled and the
            // directory listed.
            activity.rootPath = path1;
            activity.pathStorage.add(path1);
            activity.storageIndex++;
            activity.scrollPath.scrollToPosition(activity.storageIndex);
            activity.loadDirectory1(activity.rootPath);

        }
    }

}
