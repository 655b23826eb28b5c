/*
 * Row holder for an effect detail list. A tap on any row except the first moves the adapter's
 * selection and redraws the whole list. It then reports the position and the row's StickerItem to
 * the FxSelectListener2 held in extraData.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.editor.model2.StickerItem;

import photo.gallery.editor.R;

public final class FxDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditorSettingAdapter adapter;
    public final AppCompatImageView icon;
    public final TextView nameView;
    public final AppCompatImageView progress;
    public final View background;

    public FxDetailHolder(EditorSettingAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.icon = (AppCompatImageView) view.findViewById(R.id.iv_fx_detail_icon);
        this.nameView = (TextView) view.findViewById(R.id.tv_fx_detail_name);
        this.progress = (AppCompatImageView) view.findViewById(R.id.iv_fx_detail_progress);
        this.background = view.findViewById(R.id.fx_detail_bg);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getBindingAdapterPosition();
        // Row 0 can never be selected. -1 is NO_POSITION and appears for a row that is detached or
        // has a pending update.
        if (position != -1 && position != 0){
            EditorSettingAdapter settingAdapter = this.adapter;
            // previousSelected is written even when the tapped row is already selected. The check
            // below then skips the redraw and the callback, so a repeated tap reports nothing.
            settingAdapter.previousSelected = settingAdapter.selectedPosition;
            if (settingAdapter.previousSelected != position) {
                settingAdapter.selectedPosition = position;
                settingAdapter.notifyDataSetChanged();
                // When extraData is null the selection still moves, but no listener hears about
                // it.
                FxSelectListener2 onSelectListener = (FxSelectListener2) settingAdapter.extraData;
                if (onSelectListener != null) {
                    onSelectListener.onItemSelected(position, (StickerItem) settingAdapter.items.get(position));
                }
            }
        }
    }
}
