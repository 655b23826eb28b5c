/*
 * Keeps at most one checked storage tag in the MultiTypeAdapter's data field. It opens the
 * StorageActivity folder picker whenever a row's checkbox becomes the checked one. Nothing happens
 * while the adapter has no extra host.
 */
package editor.adapter;

import android.widget.CompoundButton;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

public final class StorageCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final StorageItemViewHolder holder;

    public StorageCheckListener(StorageItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.holder.listener.extra != null) {
            String tag = (String) compoundButton.getTag();
            if (isChecked) {
                this.holder.listener.data = tag;
            } else if (this.holder.listener.data != null && this.holder.listener.data.equals(tag)) {
                this.holder.listener.data = null;
            }
            if (this.holder.listener.data != null && this.holder.listener.data.equals(tag)) {
                StorageHost storageHost = (StorageHost) this.holder.listener.extra;
                this.holder.getBindingAdapterPosition();
                ((StorageActivity) storageHost).showFolderPicker();
            }
        }
    }

}
