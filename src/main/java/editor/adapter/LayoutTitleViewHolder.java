/*
 * Shows one layout category title for ColorAdapter. Tapping it switches the LayoutsFragment stored
 * as the adapter's callback to that category and moves the highlight in the fragment's topAdapter.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class LayoutTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ColorAdapter listener;
    public final AppCompatTextView titleView;

    public LayoutTitleViewHolder(ColorAdapter option, View itemView) {
        super(itemView);
        this.listener = option;
        View view = itemView.findViewById(R.id.editor_adapter_layout_title);
        ParamChecks.d("itemView.findViewById(R.\u2026tor_adapter_layout_title)", view);
        this.titleView = (AppCompatTextView) view;
        // Only the title text reacts to taps, not the rest of the item view.
        this.titleView.setOnClickListener(this);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        ParamChecks.d("itemView.layoutParams", params);
        // Each title item takes the adapter's itemWidth, so that value must be set before holders
        // are created.
        params.width = option.itemWidth;
        itemView.setLayoutParams(params);
    }

    @Override
    public final void onClick(View v) {
        ParamChecks.e("v", v);
        int position = getBindingAdapterPosition();
        ColorAdapter option = this.listener;
        // Taps are dropped for unbound holders, for the category that is already selected and
        // while the adapter is disabled.
        if (position != -1 && position != option.selectedIndex && option.enabled) {
            OnCategorySelectListener layoutSelectCallback = (OnCategorySelectListener) option.tag;
            if (layoutSelectCallback != null) {
                ParamChecks.b(layoutSelectCallback);
                LayoutsFragment layoutsFragment = (LayoutsFragment) layoutSelectCallback;
                // The tapped position is stored directly as the fragment's layoutType before its
                // page is redrawn.
                layoutsFragment.layoutType = position;
                layoutsFragment.showCurrentPage(false);

                ColorAdapter adapter = layoutsFragment.topAdapter;
                if (adapter != null) {
                    // The selection is moved on topAdapter, which need not be this holder's own
                    // adapter, and both the new and old rows are redrawn.
                    adapter.previousIndex = adapter.selectedIndex;
                    adapter.selectedIndex = position;
                    adapter.notifyItemChanged(position);
                    adapter.notifyItemChanged(adapter.previousIndex);
                }
            }
        }
    }

}
