/*
 * Binds one shape category title row of CutoutAdapter and handles taps on it. A tap marks the row
 * as selected, tells the hosting cutout fragment which category was chosen, and scrolls the
 * fragment's shape list to that category's first shape. It then repaints the old and new title
 * rows, relying on the adapter's previousIndex still naming the row highlighted at the last bind.
 */
package editor.cutout;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.EditorCutoutFragment;

import photo.gallery.editor.R;

import shape.CutoutShapeGroup;

import adapter.OnCutoutBgListener;

import checks.ParamChecks;

public final class CutoutTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final CutoutAdapter adapter;
    public final AppCompatTextView titleView;
    public final AppCompatTextView lineView;

    public CutoutTitleHolder(CutoutAdapter cutoutAdapter, View view) {
        super(view);
        this.adapter = cutoutAdapter;
        this.titleView = (AppCompatTextView) view.findViewById(R.id.tv_cutout_adapter_shape_title);
        this.lineView = (AppCompatTextView) view.findViewById(R.id.tv_cutout_adapter_shape_line);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAdapterPosition();
        // Skips taps arriving while the row has no adapter position.
        if (position != -1) {
            CutoutAdapter cutoutAdapter = this.adapter;
            // previousIndex is not updated here; it still holds the last bound selection, which
            // the repaint below uses.
            cutoutAdapter.selectedIndex = position;
            OnCutoutBgListener cutoutHost = (OnCutoutBgListener) cutoutAdapter.listener;
            if (cutoutHost != null) {
                EditorCutoutFragment collageEditorFragment = (EditorCutoutFragment) cutoutHost;
                // 1 when moving forward to a later category, 0 when moving back
                int direction = position < collageEditorFragment.shapeCategoryIndex ? 0 : 1;
                collageEditorFragment.shapeCategoryIndex = position;
                // A new category always starts at its first shape group.
                collageEditorFragment.shapeGroupIndex = 0;
                // Scrolling happens only once the fragment has its shape items; otherwise only the
                // category index changes.
                if (collageEditorFragment.shapeItems != null) {
                    // Adapter position of the first shape in the chosen category, in the
                    // fragment's cutout list.
                    int scrollPosition = ((CutoutShapeGroup) collageEditorFragment.shapeGroups.get(position)).startIndex;
                    if (direction != 0) {
                        RecyclerView recyclerView = collageEditorFragment.cutoutRecycler;
                        if (recyclerView == null) {
                            // The check throws when the recycler field is not set yet; the throw
                            // after it only ends the branch.
                            ParamChecks.throwUninitializedPropertyAccessException("cutoutRecycler");
                            throw null;
                        }
                        // smoothScrollToPosition stops once the target is just in view, so when
                        // moving forward the target lands at the trailing edge. Aiming 5 past the
                        // start, for example 25 for a start of 20, brings a few shapes of the
                        // category into view.
                        recyclerView.smoothScrollToPosition(scrollPosition + 5);
                    } else {
                        RecyclerView recyclerView2 = collageEditorFragment.cutoutRecycler;
                        if (recyclerView2 == null) {
                            ParamChecks.throwUninitializedPropertyAccessException("cutoutRecycler");
                            throw null;
                        }
                        recyclerView2.smoothScrollToPosition(scrollPosition);
                    }
                }
            }
            CutoutAdapter cutoutAdapter2 = this.adapter;
            // Repaints the row highlighted at the last bind, then the newly tapped one.
            cutoutAdapter2.notifyItemChanged(cutoutAdapter2.previousIndex);
            CutoutAdapter cutoutAdapter3 = this.adapter;
            cutoutAdapter3.notifyItemChanged(cutoutAdapter3.selectedIndex);
        }
    }
}
