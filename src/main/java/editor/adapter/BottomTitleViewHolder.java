/*
 * Holds one title cell of the bottom layout tab strip and turns a click on it into a selection on
 * the layouts fragment's bottom adapter. The constructor sizes the row to the adapter's shared
 * item width. On a click, the holder reads the adapter's tag, casts it to LayoutsFragment and
 * passes the position to that fragment's bottomAdapter.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class BottomTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final LayoutAdapter adapter;
    public final AppCompatTextView titleView;

    public BottomTitleViewHolder(LayoutAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        View findViewById = itemView.findViewById(R.id.editor_adapter_layout_bottom_title);
        ParamChecks.d("itemView.findViewById(R.\u2026pter_layout_bottom_title)", findViewById);
        this.titleView = (AppCompatTextView) findViewById;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        ParamChecks.d("itemView.layoutParams", layoutParams);
        // Every cell takes the same width from the adapter, so all tabs in the strip come out
        // equal.
        layoutParams.width = adapter.itemWidth;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        ParamChecks.e("v", view);
        int adapterPos = getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which is returned while the item is being removed or
        // laid out again. A click on the tab that is already selected also does nothing.
        if (adapterPos == -1 || adapterPos == this.adapter.selectedIndex) {
            return;
        }
        // The tag must be the LayoutsFragment; any other object type here throws
        // ClassCastException.
        OnTabSelectListener layoutCallback = (OnTabSelectListener) this.adapter.tag;
        if (layoutCallback != null) {
            ParamChecks.b(layoutCallback);
            LayoutsFragment fragment = (LayoutsFragment) layoutCallback;
            LayoutAdapter adapter = fragment.bottomAdapter;
            if (adapter != null) {
                adapter.selectItem(adapterPos);
            }
        }
    }
}
