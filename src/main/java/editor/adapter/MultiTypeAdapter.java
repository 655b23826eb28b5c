/*
 * Adapter class reused for four lists. The final mode field is set by whichever constructor ran: 0
 * for collage backgrounds, 1 for cutout category titles, 2 for fonts and 3 for storage file paths.
 * getItemCount, onCreateViewHolder and onBindViewHolder all branch on mode. The untyped fields
 * host, data, fontResources and extra hold different objects in each mode, so every read casts to
 * the type that its mode stored. CollageBackgroundHolder changes selectedPosition and
 * previousPosition on tap, and setSelected and setItems replace the list and redraw it.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.backgrounds.BackgroundItem;
import app.editor.model2.CategoryTag;

import options.EditorTheme;

import photo.gallery.editor.R;

import checks.ParamChecks;

// One adapter for several lists; mode picks the item layout and binding.
public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Row data is a BackgroundItem in mode 0, a CategoryTag in mode 1, a font asset path in mode 2
     * and a file path string in mode 3.
     */
    public final ArrayList items;
    /**
     * Holds the Glide builder in mode 0 and the EditorTheme in mode 1. In mode 3 it holds the name
     * of the checked file, starting as null.
     */
    public Object data;
    /**
     * Holds a Context in modes 0, 1 and 3, and the AssetManager used to load font files in mode 2.
     */
    public final Object host;
    /**
     * Holds an int array of font label string ids in mode 2. In mode 0 no constructor sets it; the
     * background rows read it as the BackgroundFragment.
     */
    public Object fontResources;
    public final LayoutInflater inflater;
    public int selectedPosition;
    public int previousPosition;
    public final int mode;
    /**
     * Holds a tag string in mode 1 and EditorTheme.DEFAULT in mode 2. In mode 0 the background
     * rows read it as the activity.
     */
    public Object extra;

    // Cutout title list.
    public MultiTypeAdapter(Context context, EditorTheme editorTheme) {
        super();
        this.mode = 1;
        ParamChecks.e("style", editorTheme);
        this.host = context;
        this.data = editorTheme;
        this.extra = "CutoutTitleAdapter";
        this.items = new ArrayList();
        LayoutInflater from = LayoutInflater.from(context);
        ParamChecks.d("from(mContext)", from);
        this.inflater = from;
    }

    // Font list.
    public MultiTypeAdapter(FragmentActivity activity, AssetManager resources) {
        super();
        this.mode = 2;
        this.items = new ArrayList();
        this.extra = EditorTheme.DEFAULT;
        // Labels match items by index: row i shows label i and, for i above 0, loads font file
        // items.get(i), so the list must not hold more than these ten entries.
        this.fontResources = new int[]{R.string.editor_text_font_normal, R.string.editor_text_font_poiretone, R.string.editor_text_font_raleway, R.string.editor_text_font_rubikmonoone, R.string.editor_text_font_handlee, R.string.editor_text_font_dancing, R.string.editor_text_font_monoton, R.string.editor_text_font_limelight, R.string.editor_text_font_permanent, R.string.editor_text_font_orbitron};

        this.inflater = LayoutInflater.from(activity);
        this.host = resources;
    }

    // Storage path list.
    public MultiTypeAdapter(Context context, ArrayList list) {
        super();
        this.mode = 3;
        this.data = null;
        this.items = new ArrayList();
        this.host = context;
        // The caller's entries are copied into a new list, so later changes to the caller's list
        // are not seen.
        if (list != null && list.size() > 0) {
            this.items.clear();
            this.items.addAll(list);
        }
        this.inflater = LayoutInflater.from(context);
    }

    // Collage background list.
    public MultiTypeAdapter(FragmentActivity activity, com.bumptech.glide.RequestBuilder glide) {
        super();
        this.mode = 0;
        this.items = new ArrayList();
        this.selectedPosition = 0;
        this.previousPosition = 0;
        this.host = activity;
        this.inflater = LayoutInflater.from(activity);
        this.data = glide;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = items;
        int type = this.mode;

        // Every mode returns the list size, and zero when the list is empty.
        switch (type){
            case 0:
                return arrayList != null ? arrayList.size() : 0;
            case 1:
                return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
            case 2:
                return arrayList != null ? arrayList.size() : 0;
            default:
                return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        ArrayList arrayList = items;
        Object context = host;
        int type = mode;
        switch (type){
            case 0:
                CollageBackgroundHolder collageBackgroundHolder = (CollageBackgroundHolder) holder;
                BackgroundItem background = (BackgroundItem) arrayList.get(index);
                if (background != null) {
                    // A row whose file URI is empty keeps whatever image and border its recycled
                    // view last had.
                    if (!TextUtils.isEmpty(background.getFileUri())) {
                        ((com.bumptech.glide.RequestBuilder) data).load(background.getFileUri()).into(collageBackgroundHolder.imageView);
                        if (index == selectedPosition) {
                            collageBackgroundHolder.borderView.setShowBorder(true);
                        } else {
                            collageBackgroundHolder.borderView.setShowBorder(false);
                        }
                        // Each bind of a row with a URI sets previousPosition to selectedPosition,
                        // so after a redraw the two fields are equal.
                        previousPosition = selectedPosition;
                    }
                }
                return;
            case 1:
                CutoutBackgroundHolder cutoutBackgroundHolder = (CutoutBackgroundHolder) holder;
                if (arrayList != null) {
                    // CategoryTag.position is used as the string resource id of the title.
                    int titleRes = ((CategoryTag) arrayList.get(index)).position;
                    cutoutBackgroundHolder.titleView.setText(titleRes);
                    // Only the selected title gets the theme color and the underline. Other titles
                    // hide the line and use white text under EditorTheme.DEFAULT, and black text
                    // otherwise.
                    if (index == selectedPosition) {
                        cutoutBackgroundHolder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor((Context) context, R.color.cutout_theme_color));
                        cutoutBackgroundHolder.lineView.setVisibility(0);
                        return;
                    }
                    cutoutBackgroundHolder.lineView.setVisibility(8);
                    if (data == EditorTheme.DEFAULT) {
                        cutoutBackgroundHolder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor((Context) context, R.color.editor_white));
                    } else {
                        cutoutBackgroundHolder.titleView.setTextColor(androidx.core.content.ContextCompat.getColor((Context) context, R.color.black));
                    }
                    return;
                }
                return;
            case 2:
                FontViewHolder fontViewHolder = (FontViewHolder) holder;
                if (index != -1) {
                    AssetManager assetManager = (AssetManager) context;
                    if (assetManager != null) {
                        int resources = ((int[]) this.fontResources)[index];
                        fontViewHolder.fontText.setText(resources);
                        // Row 0 uses the default typeface. Any other row loads its asset path as a
                        // typeface; for example, row 3 shows label 3 in the font named by
                        // items.get(3).
                        if (index != 0) {
                            fontViewHolder.fontText.setTypeface(Typeface.createFromAsset(assetManager, (String) arrayList.get(index)));
                            return;
                        }
                        fontViewHolder.fontText.setTypeface(Typeface.DEFAULT);
                        return;
                    }
                    return;
                }
                return;


            default:
                StorageItemViewHolder fileSelectViewHolder = (StorageItemViewHolder) holder;
                // Only the file name is shown and compared with data, so two paths that share a
                // name in different folders would both show as checked.
                String name = new File((String) arrayList.get(index)).getName();
                fileSelectViewHolder.checkBox.setTag(name);
                fileSelectViewHolder.textView.setText(name);
                String str2 = (String) data;
                if (str2 != null && str2.equals(name)) {
                    fileSelectViewHolder.checkBox.setChecked(true);
                } else {
                    fileSelectViewHolder.checkBox.setChecked(false);
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        int type = mode;

        switch (type){
            case 0:
                CollageBackgroundHolder collageBackgroundHolder = new CollageBackgroundHolder(this, inflater.inflate(R.layout.editor_adapter_collage_background, recyclerView, false));
                return collageBackgroundHolder;

            case 1:
                ParamChecks.e("viewGroup", recyclerView);
                View inflate = inflater.inflate(R.layout.adapter_cutout_title, recyclerView, false);
                ParamChecks.d("mLayoutInflater.inflate(\u2026_title, viewGroup, false)", inflate);
                CutoutBackgroundHolder cutoutBackgroundHolder = new CutoutBackgroundHolder(this, inflate);
                return cutoutBackgroundHolder;
            case 2:
                FontViewHolder inflate2 = new FontViewHolder(this, inflater.inflate(R.layout.editor_adapter_font_item, recyclerView, false));
                return inflate2;

            default:
                return new StorageItemViewHolder(this, inflater.inflate(R.layout.editor_dialog_storage_list_item, recyclerView, false));
        }
    }

    /** Redraws the row at position (the background panel's selection changes). */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * A null or empty list is ignored, which keeps the old items and selection. Otherwise the list
     * is replaced, the old selection is moved into previousPosition, and position becomes the
     * selection.
     */
    public final void setSelected(int position, List list) {
        if (list != null && list.size() > 0) {
            ArrayList selectedItems = this.items;
            selectedItems.clear();
            selectedItems.addAll(list);
            this.previousPosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public final void setItems(List bitmapList) {
        ArrayList items = this.items;
        // Modes 1 and 2 redraw only when a list is given. Modes 0 and 3 redraw even for null,
        // leaving the old items in place.
        switch (mode){
            case 1:
                if (bitmapList != null) {
                    ParamChecks.b(items);
                    items.clear();
                    items.addAll(bitmapList);
                    notifyDataSetChanged();
                }
                return;
            case 2:
                if (bitmapList != null) {
                    items.clear();
                    items.addAll(bitmapList);
                    notifyDataSetChanged();
                }
                return;

            default:
                if (bitmapList != null) {
                    items.clear();
                    items.addAll(bitmapList);
                }
                notifyDataSetChanged();
                return;

        }
    }

}
