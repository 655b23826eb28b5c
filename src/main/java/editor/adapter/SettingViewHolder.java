/*
 * Shows one setting name for EditorSettingAdapter. On tap it makes that row the adapter's
 * selection, redraws the old and new rows, and reports the chosen NamedValue to the adapter's
 * listener together with its position and the adapter's viewType.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import photo.gallery.editor.R;

public final class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatTextView nameText;
    public final EditorSettingAdapter listener;

    public SettingViewHolder(EditorSettingAdapter adapter, View view) {
        super(view);
        this.nameText = view.findViewById(R.id.editor_adapter_setting_name);
        RelativeLayout settingLayout = view.findViewById(R.id.rl_adapter_setting);
        this.listener = adapter;
        view.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = this.nameText.getLayoutParams();
        // Every name label takes the adapter's fixed itemWidth.
        layoutParams.width = adapter.itemWidth;
        this.nameText.setLayoutParams(layoutParams);
        // Non-default themes swap in the whiteColor background and whiteModeColor text.
        if (!"default".equals((String) adapter.theme)) {
            settingLayout.setBackgroundColor(adapter.whiteColor);
            this.nameText.setTextColor(adapter.whiteModeColor);
        }

    }

    @Override
    public final void onClick(View unused) {
        int pos = getBindingAdapterPosition();
        if (pos != -1) {
            EditorSettingAdapter adapter = this.listener;
            adapter.previousSelected = adapter.selectedPosition;
            // Tapping the row that is already selected is ignored, and no callback fires.
            if (adapter.previousSelected != pos) {
                adapter.selectedPosition = pos;
                adapter.notifyItemChanged(adapter.selectedPosition);
                adapter.notifyItemChanged(adapter.previousSelected);
                if (adapter.listener != null) {
                    // The item at the new selection is cast to NamedValue, so adapter items must
                    // be of that type.
                    adapter.listener.onItemClick((app.editor.model2.NamedValue) adapter.items.get(adapter.selectedPosition), adapter.selectedPosition, adapter.viewType);
                }
            }
        }
    }
}
