/*
 * Holds one tab of the collage edit strip and, on click, switches which editing panel the collage
 * edit fragment shows. Position 0 shows the border controls. Position 1 shows the content
 * container and, on first use, adds a background fragment seeded from the saved background layer.
 * Position 2 shows the aspect ratio list and restores its saved selection. The holder reaches the
 * fragment through the adapter's tag and drives its views and child fragment manager directly, so
 * those view fields must be set before any click.
 */
package editor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.CollageEditFragment;

import app.editor.EditorCallbacks;
import app.editor.model2.FloatTriple;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class CollageEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final LayoutAdapter adapter;
    public final AppCompatTextView titleView;
    public final View lineView;

    public CollageEditViewHolder(LayoutAdapter layoutAdapter, View view) {
        super(view);
        this.adapter = layoutAdapter;
        View findViewById = view.findViewById(R.id.editor_adapter_layout_collage_edit_title);
        ParamChecks.d("itemView.findViewById(R.\u2026ayout_collage_edit_title)", findViewById);
        this.titleView = (AppCompatTextView) findViewById;
        View findViewById2 = view.findViewById(R.id.editor_adapter_layout_collage_edit_line);
        ParamChecks.d("itemView.findViewById(R.\u2026layout_collage_edit_line)", findViewById2);
        this.lineView = findViewById2;
        // The holder is its own listener, so a tap anywhere on the row runs onClick.
        view.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ParamChecks.d("itemView.layoutParams", layoutParams);
        // Every tab takes the adapter's shared item width.
        layoutParams.width = layoutAdapter.itemWidth;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        ParamChecks.e("v", view);
        int adapterPos = getBindingAdapterPosition();
        // A click is ignored for NO_POSITION (-1) and for the tab that is already selected.
        if (adapterPos == -1 || adapterPos == this.adapter.selectedIndex) {
            return;
        }
        // The tag must be a CollageEditFragment; both casts are unchecked.
        CollageCallback collageCallback = (CollageCallback) this.adapter.tag;
        if (collageCallback != null) {
            CollageEditFragment fragment = (CollageEditFragment) collageCallback;
            // The highlight moves through the fragment's editAdapter field. If that field is null,
            // the panels still switch.
            LayoutAdapter layoutAdapter = fragment.editAdapter;
            if (layoutAdapter != null) {
                layoutAdapter.selectItem(adapterPos);
            }
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            // A transaction is begun on every accepted click, but it is committed only when the
            // background fragment is first added.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Position 0 shows only the border controls.
            if (adapterPos == 0) {
                // Each panel field is checked before use. A null field ends the click with a
                // NullPointerException from throw null, and panels changed before that point stay
                // changed.
                if (fragment.editContent == null) {
                    ParamChecks.n("editContent");
                    throw null;
                }
                fragment.editContent.setVisibility(View.GONE);
                if (fragment.llBorder == null) {
                    ParamChecks.n("llBorder");
                    throw null;
                }
                fragment.llBorder.setVisibility(View.VISIBLE);
                if (fragment.radioRecycler == null) {
                    ParamChecks.n("radioRecycler");
                    throw null;
                }
                fragment.radioRecycler.setVisibility(View.GONE);
                return;
            } else if (adapterPos == 1) {
                if (fragment.editContent == null) {
                    ParamChecks.n("editContent");
                    throw null;
                }
                fragment.editContent.setVisibility(View.VISIBLE);
                if (fragment.llBorder == null) {
                    ParamChecks.n("llBorder");
                    throw null;
                }
                fragment.llBorder.setVisibility(View.GONE);
                if (fragment.radioRecycler == null) {
                    ParamChecks.n("radioRecycler");
                    throw null;
                }
                fragment.radioRecycler.setVisibility(View.GONE);
                // The background fragment is created once and cached in collageHelper. Later
                // clicks on this tab only reveal the container, which still holds that instance.
                if (fragment.collageHelper == null) {
                    fragment.collageHelper = new BackgroundFragment();
                    EditorCallbacks callbacks = fragment.editorHost;
                    if (callbacks != null) {
                        // The host activity's backgroundFragment field is pointed at the same
                        // instance.
                        callbacks.activity.backgroundFragment = fragment.collageHelper;
                    }
                    if (fragment.backgroundLayer != null) {
                        // Copies the saved background layer settings into arguments for the new
                        // fragment. Without a layer, the fragment is added with no arguments.
                        Bundle bundle = new Bundle();
                        bundle.putInt("blurRadius", fragment.backgroundLayer.blurRadius);
                        bundle.putBoolean("isCustomImage", fragment.backgroundLayer.customImage);
                        bundle.putInt("selectPosition", fragment.backgroundLayer.selectPosition);
                        bundle.putBoolean("isShowColor", fragment.backgroundLayer.showColor);
                        bundle.putInt("pageSelectPosition", fragment.backgroundLayer.pageSelectPosition);
                        bundle.putInt("colorPosition", fragment.backgroundLayer.colorPosition);
                        bundle.putInt("selectColor", fragment.backgroundLayer.selectColor);
                        bundle.putBoolean("isCustomColor", fragment.backgroundLayer.customColor);
                        FloatTriple offset = fragment.backgroundLayer.dataSource;
                        // moveX, moveY and hue come from the triple's x, y and z and are left out
                        // when the triple is null.
                        if (offset != null) {
                            bundle.putFloat("moveX", offset.x);
                            bundle.putFloat("moveY", offset.y);
                            bundle.putFloat("hue", offset.z);
                        }
                        Fragment backgroundFragment = fragment.collageHelper;
                        if (backgroundFragment != null) {
                            backgroundFragment.setArguments(bundle);
                        }
                    }
                    BackgroundFragment backgroundFragment = fragment.collageHelper;
                    ParamChecks.b(backgroundFragment);
                    // The fragment is added to editor_collage_edit_content under the tag
                    // CategoryBackgroundFragment; commit schedules the transaction rather than
                    // running it at once.
                    transaction.add(R.id.editor_collage_edit_content, backgroundFragment, "CategoryBackgroundFragment");
                    transaction.commit();
                    return;
                }
                return;
            } else if (adapterPos == 2) {
                if (fragment.editContent == null) {
                    ParamChecks.n("editContent");
                    throw null;
                }
                fragment.editContent.setVisibility(View.GONE);
                if (fragment.llBorder == null) {
                    ParamChecks.n("llBorder");
                    throw null;
                }
                fragment.llBorder.setVisibility(View.GONE);
                if (fragment.radioRecycler == null) {
                    ParamChecks.n("radioRecycler");
                    throw null;
                }
                fragment.radioRecycler.setVisibility(View.VISIBLE);
                if (fragment.backgroundLayer != null) {
                    AspectRatioAdapter ratioAdapter = fragment.radioAdapter;
                    if (ratioAdapter != null) {
                        // The old selection is stored as lastIndex before the layer's saved
                        // ratioIndex is selected, and then both rows are refreshed; e.g. moving
                        // from 0 to 3 redraws rows 3 and 0.
                        int selectedIndex = fragment.backgroundLayer.ratioIndex;
                        ratioAdapter.lastIndex = ratioAdapter.selectedIndex;
                        ratioAdapter.selectedIndex = selectedIndex;
                        ratioAdapter.notifyItemChanged(selectedIndex);
                        AspectRatioAdapter currentRatioAdapter = fragment.radioAdapter;
                        currentRatioAdapter.notifyItemChanged(currentRatioAdapter.lastIndex);
                    }
                    RecyclerView recyclerView = fragment.radioRecycler;
                    if (recyclerView != null) {
                        // Scrolls the list so the restored ratio is on screen.
                        recyclerView.scrollToPosition(fragment.backgroundLayer.ratioIndex);
                        return;
                    }
                    ParamChecks.n("radioRecycler");
                    throw null;
                }
            }
        }
    }
}
