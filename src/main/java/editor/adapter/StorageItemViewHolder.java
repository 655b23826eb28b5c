/*
 * Displays one folder in the storage list of MultiTypeAdapter, with a checkbox handled by
 * StorageCheckListener. Tapping the row opens that folder in the StorageActivity held as the
 * adapter's extra. The activity's root path, path history, breadcrumb bar and file list are all
 * updated to the tapped entry of currentFiles.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.util.ArrayList;

import photo.gallery.editor.R;

public final class StorageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CheckBox checkBox;
    public final TextView textView;
    public final MultiTypeAdapter listener;

    public StorageItemViewHolder(final MultiTypeAdapter listener, final View view) {
        super(view);
        this.listener = listener;
        final AppCompatImageView iconView = view.findViewById(R.id.iv_storage_list_icon);
        this.textView = view.findViewById(R.id.storage_list_item_text);
        this.checkBox = view.findViewById(R.id.storage_list_item_checkbox);
        this.checkBox.setOnCheckedChangeListener(new StorageCheckListener(this));
        view.setOnClickListener(this);
        // Non-default font styles need a host Context. The text and icon take the adapter's
        // selectedPosition value as their color, and the checkbox switches to its white drawable.
        if (!"default".equals((String) listener.fontResources)) {
            Context context = (Context) listener.host;
            if (context != null) {
                textView.setTextColor(listener.selectedPosition);
                iconView.setColorFilter(listener.selectedPosition);
                checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.editor_pref_checkbox_white));
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.listener.extra != null) {
            StorageHost storageHost = (StorageHost) this.listener.extra;
            int position = getBindingAdapterPosition();
            StorageActivity activity = (StorageActivity) storageHost;
            ArrayList folderList = activity.currentFiles;
            // The position is checked against currentFiles, so an unbound holder, or a list that
            // changed since binding, cannot index past the list.
            if (folderList != null && position >= 0 && position < folderList.size()) {
                String path = activity.rootPath = (String) folderList.get(position);
                // The new path is appended to pathStorage and storageIndex is advanced, so the
                // breadcrumb can scroll to the newest entry before the directory listing loads.
                activity.pathStorage.add(path);
                activity.storageIndex++;
                activity.pathAdapter.setPath(activity.rootPath);
                activity.scrollPath.scrollToPosition(activity.storageIndex);
                activity.loadDirectory1(activity.rootPath);
                TextView pathText = activity.currentPath;
                String rootPath = activity.rootPath;
                pathText.setText(rootPath.replace(rootPath, "/sdcard"));
            }
        }

    }

}
