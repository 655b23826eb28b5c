/*
 * Serves three different layout pickers with one class. The viewType fixed at construction selects
 * the mode: 0 for centre layouts (Layout2 items, LayoutsFragment listener), 1 for the
 * multiple-collage page (ElementStore items, MultipleCollageFragment listener) and any other value
 * for the plain layout page (PhotoEditorListener listener). Rows are read from an EffectSet
 * through its keys array, and images are loaded with the Glide RequestBuilder. setData replaces
 * the content, and setSelectedPosition and updateItem redraw single rows. selectItem is the click
 * path: it moves the selection and pushes the choice into the PhotoEditorActivity's layers or
 * opens a collage editor.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.CropRatio;
import app.crop.ElementStore;
import app.editor.PhotoEditorListener;
import app.editor.text.BackgroundLayer;
import app.editor.text.BorderSettings;
import app.editor.text.FreeEffectSplicingLayer;
import app.editor.transform.ImageLayer;
import app.shape.EffectSet;
import app.layout.model.Layout2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CollageEditFragment;
import com.fenvaro.lib.photos.editor.view.LayoutViewHolder;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.Iterator;

import photo.gallery.editor.R;

public final class EditorLayoutAdapter extends RecyclerView.Adapter {
    /**
     * Row n is read as data.get(data.keys[n]), so row order follows the keys array and size gives
     * the row count.
     */
    public EffectSet data;
    /**
     * Cast in selectItem according to the mode, so its type must match viewType.
     */
    public Object listener;
    public final int itemWidth;
    public int selectedPosition;

    /**
     * Each bind copies selectedPosition here. setSelectedPosition in modes 0 and default, and the
     * default branch of selectItem, rely on that copy to redraw the row that was selected before.
     */
    public int previousPosition;
    public final LayoutInflater inflater;

    public final com.bumptech.glide.RequestBuilder requestManager;
    public final int viewType;

    public EditorLayoutAdapter(Context context, com.bumptech.glide.RequestBuilder requestManager, int type) {
        this.selectedPosition = 0;
        this.previousPosition = 0;
        this.viewType = type;
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // One fifth of the display width, for example 1080 / 5 = 216 px. It is only applied to
        // rows in the default mode.
        this.itemWidth = dm.widthPixels / 5;
        this.requestManager = requestManager;
    }

    // Adapter overrides

    @Override
    public int getItemCount() {
        // All three modes return the same count: the EffectSet size, or 0 while no data is set.
        switch (this.viewType) {
            case 0: {
                EffectSet themes = this.data;
                return themes != null ? themes.size : 0;
            }
            case 1: {
                EffectSet themes = this.data;
                return themes != null ? themes.size : 0;
            }
            default: {
                EffectSet themes = this.data;
                return themes != null ? themes.size : 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                CenterLayoutViewHolder h = (CenterLayoutViewHolder) holder;
                EffectSet themes = this.data;
                // The row's key is looked up with null as the default, so a missing entry gives
                // null instead of failing.
                Layout2 item = (Layout2) themes.get(themes.keys[position], null);
                // The icon is loaded and the name hidden only when the layout has an asset path.
                // Without one, the recycled row keeps its previous icon.
                if (item != null && item.getAssetPath() != null) {
                    this.requestManager.load(item.getAssetPath()).into(h.iconView);
                    h.nameView.setVisibility(View.GONE);
                }
                if (position == this.selectedPosition) {
                    h.adapterLayout.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
                } else {
                    h.adapterLayout.setBackgroundResource(R.drawable.editor_layout_bg_shape);
                }
                // Records the current selection for the next setSelectedPosition call.
                this.previousPosition = this.selectedPosition;
                break;
            }
            case 1: {
                MultipleHolder h = (MultipleHolder) holder;
                EffectSet themes = this.data;
                ElementStore theme = (ElementStore) themes.get(themes.keys[position], null);
                // Items not backed by a URI load their id through Glide and show their name.
                // URI-backed items load the URI and hide the name.
                if (!theme.fromUri) {
                    this.requestManager.load(theme.id).into(h.imageView);
                    h.nameView.setVisibility(View.VISIBLE);
                    h.nameView.setText(theme.name);
                } else if (theme.getUri() != null) {
                    this.requestManager.load(theme.getUri()).into(h.imageView);
                    h.nameView.setVisibility(View.GONE);
                }
                if (position == this.selectedPosition) {
                    h.container.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
                } else {
                    h.container.setBackgroundResource(R.drawable.editor_layout_bg_shape);
                }
                this.previousPosition = this.selectedPosition;
                break;
            }
            default: {
                LayoutViewHolder h = (LayoutViewHolder) holder;
                EffectSet themes = this.data;
                ElementStore theme = (ElementStore) themes.get(themes.keys[position], null);
                // Only an entry with a URI is loaded and has its selected state updated. Any other
                // row is left as the recycled view had it.
                if (theme != null && theme.getUri() != null) {
                    this.requestManager.load(theme.getUri()).into(h.layoutIcon);
                    if (position == this.selectedPosition) {
                        h.layoutIcon.setSelected(true);
                    } else {
                        h.layoutIcon.setSelected(false);
                    }
                    this.previousPosition = this.selectedPosition;
                    break;
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's viewType argument is ignored; the adapter's own mode picks the layout.
        switch (this.viewType) {
            case 0:
                return new CenterLayoutViewHolder(this, inflater.inflate(R.layout.editor_fragment_layout_center_adapter, parent, false));
            case 1:
                return new MultipleHolder(this, inflater.inflate(R.layout.editor_fragment_multiple_layout_page_item, parent, false));
            default: {
                View v = inflater.inflate(R.layout.editor_fragment_layout_page_item, parent, false);
                // Only default-mode rows are forced to itemWidth. The params object comes from
                // inflating with the parent and is changed in place.
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = this.itemWidth;
                return new LayoutViewHolder(this, v);
            }
        }
    }

    // Custom methods

    public void setData(EffectSet themes, int position) {
        switch (this.viewType) {
            case 0: {
                this.data = themes;
                this.selectedPosition = position;
                notifyDataSetChanged();
                break;
            }
            default: {
                this.data = themes;
                this.previousPosition = this.selectedPosition;
                this.selectedPosition = position;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Mode 1 saves the old selection itself. Modes 0 and default use the previousPosition left by
     * the last bind, so a second call before any bind redraws a stale row. Passing the current
     * position just redraws that row twice.
     */
    public void setSelectedPosition(int position) {
        switch (this.viewType) {
            case 0: {
                this.selectedPosition = position;
                notifyItemChanged(position);
                notifyItemChanged(this.previousPosition);
                break;
            }
            case 1: {
                this.previousPosition = this.selectedPosition;
                this.selectedPosition = position;
                notifyItemChanged(position);
                notifyItemChanged(this.previousPosition);
                break;
            }
            default: {
                this.selectedPosition = position;
                notifyItemChanged(position);
                notifyItemChanged(this.previousPosition);
                break;
            }
        }
    }

    /**
     * Handles a click on the row at position in the current mode. It assumes data is set and
     * position is a valid row.
     */
    public void selectItem(int position) {
        switch (this.viewType) {
            case 0: {
                this.selectedPosition = position;
                EffectSet themes = this.data;
                Layout2 item = (Layout2) themes.get(themes.keys[position], null);
                Object callback = this.listener;
                if (callback != null) {
                    LayoutsFragment f = (LayoutsFragment) callback;
                    if (item != null) {
                        EditorLayoutAdapter adapter = f.centerAdapter;
                        if (adapter != null) {
                            adapter.setSelectedPosition(position);
                        }

                        PhotoEditorListener activityCallback = f.editorHost;

                        // The chosen row becomes the activity's selectPosition once the editor
                        // host is known to be set.
                        int temp = position;
                        PhotoEditorListener existing = f.editorHost;

                        // The activity's selectPosition changes, and the free splicing layer is
                        // bound to the layout, only when the editor host and its freeLayer both
                        // exist.
                        if (existing != null) {
                            PhotoEditorActivity activity = existing.activity;
                            FreeEffectSplicingLayer layer = activity.freeLayer;
                            if (layer != null) {
                                activity.selectPosition = temp;
                                layer.bindSplicingLayer(item);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                EffectSet themes = this.data;
                ElementStore theme = (ElementStore) themes.get(themes.keys[position], null);
                Object callback = this.listener;
                if (callback != null) {
                    MultipleCollageFragment f = (MultipleCollageFragment) callback;
                    if (theme != null) {
                        // URI-backed rows are layouts to apply. Rows without a URI are action
                        // rows, handled by position below.
                        if (theme.fromUri) {
                            f.layoutSelectPosition = position;
                            f.collageTool = theme;

                            PhotoEditorListener editCallback = f.editCallback;
                            if (editCallback != null) {
                                // The activity receives the row index minus 3, for example row 5
                                // becomes selectPosition 2.
                                int adjusted = position - 3;
                                PhotoEditorActivity activity = editCallback.activity;
                                BorderSettings settings = activity.collageLayer;
                                if (settings != null) {
                                    activity.selectPosition = adjusted;
                                    settings.applyLayout(theme);
                                }
                            }

                            EditorLayoutAdapter adapter = f.collageAdapter;
                            if (adapter != null) {
                                // The list is updated only after the layout has been applied.
                                adapter.setSelectedPosition(f.layoutSelectPosition);
                            }
                        } else {
                            int[] iconList = f.collageLabels;

                            // Border type
                            if (position == 0) {
                                f.borderIndex++;
                                if (f.borderIndex > f.borderIcons.length - 1) {
                                    f.borderIndex = 0;
                                }
                                f.initialized = false;

                                // Row 0 is replaced by an entry with the new border icon, labelled
                                // with the first collage label.
                                ElementStore newTheme = new ElementStore(f.borderIcons[f.borderIndex]);
                                newTheme.fromUri = false;
                                newTheme.name = f.requireContext().getString(iconList[0]);

                                EditorLayoutAdapter adapter = f.collageAdapter;
                                if (adapter != null) {
                                    adapter.updateItem(0, newTheme);
                                }

                                PhotoEditorListener editCallback = f.editCallback;
                                if (editCallback != null) {
                                    // borderPercents and borderSizes are indexed with the same
                                    // borderIndex, so each needs at least as many entries as
                                    // borderIcons. The percent sets both outer and inner widths,
                                    // and the size sets the fillet.
                                    int width = f.borderPercents[f.borderIndex];
                                    int[] sizes = f.borderSizes;
                                    int size = sizes[f.borderIndex];
                                    PhotoEditorActivity activity = editCallback.activity;
                                    BorderSettings borderSettings = activity.collageLayer;
                                    if (borderSettings != null) {
                                        borderSettings.outerBorderWidth = width;
                                        borderSettings.innerBorderWidth = width;
                                        borderSettings.filletWidth = size;

                                        // Every image layer receives the new outer width and
                                        // fillet before applyBorders redraws the borders.
                                        Iterator<ImageLayer> it = borderSettings.layers.iterator();
                                        while (it.hasNext()) {
                                            ImageLayer layer = it.next();
                                            layer.notifyEnd(borderSettings.outerBorderWidth);
                                            layer.notifyStart(borderSettings.filletWidth);
                                        }
                                        borderSettings.applyBorders();
                                    }
                                }

                                // When the cycle wraps back to 0, the stored collage layout is
                                // applied again with the extra flag true, at layoutSelectPosition
                                // minus 3.
                                if (f.borderIndex == 0) {
                                    ElementStore currentTheme = f.collageTool;
                                    if (currentTheme != null) {
                                        PhotoEditorListener editCallback2 = f.editCallback;
                                        if (editCallback2 != null) {
                                            int index = f.layoutSelectPosition - 3;
                                            PhotoEditorActivity activity = editCallback2.activity;
                                            BorderSettings settings = activity.collageLayer;
                                            if (settings != null) {
                                                activity.selectPosition = index;
                                                settings.applyLayout(currentTheme, true);
                                            }
                                        }
                                    }
                                }
                            }
                            // Crop ratio
                            else if (position == f.minSpan) {
                                f.pendingPosition++;
                                if (f.pendingPosition > f.aspectRatios.length - 1) {
                                    f.pendingPosition = 0;
                                }
                                f.initialized = false;

                                CropRatio ratio = f.aspectRatios[f.pendingPosition];

                                PhotoEditorListener editCallback = f.editCallback;
                                if (editCallback != null) {
                                    // The activity receives the ratio index, while the EditorView
                                    // below receives the row position. Both get the same ratio.
                                    editCallback.activity.onRatioChanged(f.pendingPosition, ratio);
                                }

                                Object activity = f.activityCallback;
                                if (activity != null) {
                                    PhotoEditorActivity pActivity = (PhotoEditorActivity) activity;
                                    EditorView editorView = pActivity.editorView;
                                    if (editorView != null) {
                                        editorView.onRatioChanged(position, ratio);
                                    }
                                }

                                BackgroundLayer config = f.collageConfig;
                                if (config != null) {
                                    // Ratio index 0 sets layoutMode 0, and every other ratio sets
                                    // 3.
                                    if (f.pendingPosition == 0) {
                                        config.layoutMode = 0;
                                    } else {
                                        config.layoutMode = 3;
                                    }
                                }

                                // The ratio row is replaced by an entry with the ratio's icon, and
                                // its label is taken from collageLabels at the row's position.
                                ElementStore newTheme2 = new ElementStore(ratio.layoutIconId);
                                newTheme2.fromUri = false;
                                newTheme2.name = f.requireContext().getString(iconList[position]);

                                EditorLayoutAdapter adapter2 = f.collageAdapter;
                                if (adapter2 != null) {
                                    adapter2.updateItem(position, newTheme2);
                                }
                            }
                            // Custom collage type
                            else if (position == f.maxSpan) {
                                PhotoEditorListener editCallback3 = f.editCallback;
                                if (editCallback3 != null) {
                                    PhotoEditorActivity activity = editCallback3.activity;
                                    if (activity.bottomPanel != null) {
                                        activity.refreshBottomPanel(false);
                                    }

                                    CollageEditFragment collageTool = new CollageEditFragment();
                                    collageTool.layoutCustomizer = f;
                                    activity.collageEditFragment = collageTool;
                                    activity.showPanel(collageTool);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // In the default mode the listener is the PhotoEditorListener itself, and its activity
            // applies the layout directly.
            default: {
                this.selectedPosition = position;
                EffectSet themes = this.data;
                ElementStore theme = (ElementStore) themes.get(themes.keys[position], null);

                Object callback = this.listener;
                if (callback != null) {
                    PhotoEditorActivity activity = ((PhotoEditorListener) callback).activity;
                    BorderSettings settings = activity.collageLayer;
                    if (settings != null) {
                        activity.selectPosition = position;
                        settings.applyLayout(theme);
                    }
                }

                // previousPosition still holds the selection from the last bind, so this redraws
                // the old row and then the new one.
                notifyItemChanged(this.previousPosition);
                notifyItemChanged(this.selectedPosition);
                break;
            }
        }
    }

    /**
     * position is used as a key for indexOfKey, not as a row index; the two only match when keys
     * equal row numbers. An unknown key replaces nothing, but the row is still redrawn.
     */
    public void updateItem(int position, ElementStore item) {
        EffectSet themes = this.data;
        int index = themes.indexOfKey(position);
        if (index >= 0) {
            Object[] values = themes.values;
            Object old = values[index];
            values[index] = item;
        }
        notifyItemChanged(position);
    }
}
