package editor.cutout;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h2_2;

import com.fenvaro.lib.photos.editor.view.CollageEditorFragment;

import photo.gallery.editor.R;

import shape.CutoutShapeGroup;

import checks.ParamChecks;

/**
 * Row holder for one shape category title. A click makes that category current and scrolls the
 * shape list to it.
 */
public final class CutoutTitleHolder extends h2_2 implements View.OnClickListener {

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
        int position = f();
        if (position != -1) {
            CutoutAdapter cutoutAdapter = this.adapter;
            cutoutAdapter.selectedIndex = position;
            CutoutHost cutoutHost = (CutoutHost) cutoutAdapter.listener;
            if (cutoutHost != null) {
                CollageEditorFragment collageEditorFragment = (CollageEditorFragment) cutoutHost;
                // 1 when moving forward to a later category, 0 when moving back
                int direction = position < collageEditorFragment.shapeCategoryIndex ? 0 : 1;
                collageEditorFragment.shapeCategoryIndex = position;
                // Changing the category always restarts at the first group inside it.
                collageEditorFragment.shapeGroupIndex = 0;
                if (collageEditorFragment.shapeItems != null) {
                    int scrollPosition = ((CutoutShapeGroup) collageEditorFragment.shapeGroups.get(position)).scrollPosition;
                    if (direction != 0) {
                        RecyclerView recyclerView = collageEditorFragment.cutoutRecycler;
                        if (recyclerView == null) {
                            ParamChecks.throwUninitializedPropertyAccessException("cutoutRecycler");
                            throw null;
                        }
                        // When moving forward, the target is placed five rows past the group
                        // start. A group starting at 20 scrolls to 25, which brings more of the
                        // group into view than scrolling to 20 would.
                        recyclerView.Q0(scrollPosition + 5);
                    } else {
                        RecyclerView recyclerView2 = collageEditorFragment.cutoutRecycler;
                        if (recyclerView2 == null) {
                            ParamChecks.throwUninitializedPropertyAccessException("cutoutRecycler");
                            throw null;
                        }
                        recyclerView2.Q0(scrollPosition);
                    }
                }
            }
            CutoutAdapter cutoutAdapter2 = this.adapter;
            // previousIndex still holds the last bound selection at this point, because binding
            // updates it. Rebinding it clears its highlight, and rebinding selectedIndex sets the
            // new one.
            cutoutAdapter2.k(cutoutAdapter2.previousIndex);
            CutoutAdapter cutoutAdapter3 = this.adapter;
            cutoutAdapter3.k(cutoutAdapter3.selectedIndex);
        }
    }
}
