/*
 * Row holder for the category head strip of the background panel. A tap makes that category
 * current on the BackgroundFragment kept as the CutoutAdapter's listener, moves the tab selection
 * and updates the activity's background layer. It then reloads the image list with the category's
 * stored items and selected index. Collage background rows write each group's selectedIndex, and
 * this holder reads it back, so each category keeps the picture that was last chosen in it.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.ArrayList;
import java.util.List;

import app.backgrounds.BackgroundGroup;
import app.editor.model2.ItemGroup;
import app.editor.text.BackgroundLayer;

import editor.cutout.CutoutAdapter;
import options.EditorHost;

import photo.gallery.editor.R;

public final class CollageHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CutoutAdapter owner;
    public final AppCompatImageView imageView;
    public final BorderImageView borderView;

    public CollageHeadHolder(CutoutAdapter cutoutAdapter, View view) {
        super(view);
        this.owner = cutoutAdapter;
        this.imageView = (AppCompatImageView) view.findViewById(R.id.editor_adapter_collage_background_head);
        this.borderView = (BorderImageView) view.findViewById(R.id.editor_adapter_collage_background_head_border);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CutoutAdapter cutoutAdapter = this.owner;
        int position = getBindingAdapterPosition();
        // The adapter's listener is read as the background fragment; when it is null the tap has
        // no effect.
        Object listener = cutoutAdapter.listener;
        if(listener != null){
            BackgroundFragment backgroundFragment = (BackgroundFragment) listener;
            backgroundFragment.isCustomImage = false;
            backgroundFragment.isShowColor = false;
            // The new category index is stored before the layer sync below, which reads it back
            // from the fragment.
            backgroundFragment.selectPosition = position;
            CutoutAdapter cutoutAdapter2 = backgroundFragment.tabAdapter;
            if (cutoutAdapter2 != null) {
                cutoutAdapter2.selectItem(position);
            }
            backgroundFragment.updateBlurMode(false);
            EditorHost editorListener = backgroundFragment.editorListener;

            if (editorListener != null) {
                int selectPosition = backgroundFragment.selectPosition;

                // pageSelectPosition is left unchanged, so the layer receives the new category
                // together with the row chosen earlier.
                int pageSelectPosition = backgroundFragment.pageSelectPosition;
                BackgroundLayer backgroundLayer = ((PhotoEditorActivity) editorListener).backgroundLayer;

                if (backgroundLayer != null) {
                    backgroundLayer.selectPosition = selectPosition;
                    backgroundLayer.pageSelectPosition = pageSelectPosition;
                }
            }

            List list = backgroundFragment.colorItems;
            // With a null or empty colorItems list the image list is not reloaded. Otherwise the
            // category name at this position becomes customColorName, the key that background row
            // taps match against.
            if (list != null && list.size() > 0) {
                backgroundFragment.customColorName = ((BackgroundGroup) backgroundFragment.colorItems.get(position)).name;
                // The first group whose name matches passes its selectedIndex and items to the
                // image adapter. The return stops the loop there, so any later group with the same
                // name is ignored.
                for (ItemGroup next : (ArrayList<ItemGroup>) backgroundFragment.colorItemList) {
                    if (next.name.equals(backgroundFragment.customColorName)) {
                        backgroundFragment.imageAdapter.setSelected(next.selectedIndex, next.items);
                        return;
                    }
                }
            }

        }
    }
}
