/*
 * Shows a horizontal list of eight image operations and applies the tapped one to the selected
 * collage layer. onCreate builds the items from the parallel title and icon arrays and finds the
 * EditorHost. onViewCreated binds the items to a RecyclerView and registers this fragment as the
 * adapter's listener. onOperateSelected then acts on the PhotoEditorActivity reached through the
 * host's editorCallbacks. The operations change that activity's selectedCollageItem, collageLayer
 * and currentDegree directly, so the editing state is held by the activity, not by this fragment.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import editor.adapter.MultiTypeEditorAdapter;
import editor.adapter.OperateListener;
import app.editor.text.BorderSettings;
import app.cache.CacheHolder;
import app.collage.OperateData;
import app.editor.EditorCallbacks;
import editor.flip.Mirror;
import app.editor.util.MultiModeHelper;
import app.editor.transform.ImageLayer;
import options.EditorHost;
import util.AppPaths;
import photo.gallery.editor.R;

public class OperateFragment2 extends Fragment implements OperateListener {

    public RecyclerView listView;

    public MultiTypeEditorAdapter operateAdapter;

    /**
     * Set in onCreate only when the activity implements EditorHost; while it is null, every
     * selection is ignored.
     */
    public EditorHost listener;

    /**
     * OperateData entries built in titleIds order, so entry k sits at position k.
     */
    public final ArrayList items = new ArrayList();

    /**
     * titleIds and iconIds are read in pairs by index in onCreate, so both must hold the same
     * number of entries, here eight.
     */
    public final int[] titleIds = {R.string.editor_operate_replace, R.string.editor_operate_swap, R.string.editor_operate_flip_horizontal, R.string.editor_operate_flip_vertical, R.string.editor_operate_rorate_smooth, R.string.editor_operate_rorate_inverse, R.string.editor_operate_zoom, R.string.editor_operate_zoom_out};

    public final int[] iconIds = {R.mipmap.ic_single_replace, R.mipmap.ic_single_swap, R.mipmap.ic_single_flip, R.mipmap.ic_single_up, R.mipmap.ic_single_rotate_2, R.mipmap.ic_single_rotate, R.mipmap.ic_single_zoom_in, R.mipmap.ic_single_zoom_out};

    /**
     * When true, onOperateSelected returns at once and taps do nothing.
     */
    public boolean ignoreClicks = false;

    /**
     * Warns at the zoom limits. A value of 3.0 or more shows the maximum message, 0.5 or less
     * shows the minimum message, and values in between show nothing.
     */
    public final void showZoomToast(float f) {
        if (f >= 3.0f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, 0).show();
        } else if (f <= 0.5f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, 0).show();
        }
    }

    @Override // editor.adapter.OperateListener
    public final void onOperateSelected(int i) {
        if (this.ignoreClicks) {
            return;
        }
        if (this.listener != null) {
            // The activity is reached through the host's editorCallbacks; if these are null, the
            // tap is dropped.
            EditorCallbacks editorCallbacks = ((PhotoEditorActivity) this.listener).editorCallbacks;
            if (editorCallbacks != null) {
                PhotoEditorActivity putInDrawer = editorCallbacks.activity;
                if (i == 0) {
                    // pickingImage is set before the cache check, so it stays true even when the
                    // gallery is not opened.
                    putInDrawer.pickingImage = true;
                    CacheHolder imageCache = AppPaths.getCacheHolder();
                    if (imageCache != null && imageCache.imageCache != null) {
                        MultiModeHelper.showSimpleGallery(putInDrawer, null, 4);
                    }
                } else if (i == 1) {
                    if (putInDrawer.selectedCollageItem != null) {
                        // Swap colors the selected layer's border with the swap color and redraws
                        // it. It then raises swapPending on the collage layer when one exists.
                        int color = putInDrawer.getResources().getColor(R.color.editor_color_bolder_swap);
                        putInDrawer.selectedCollageItem.borderColor = color;
                        putInDrawer.selectedCollageItem.refresh();
                        BorderSettings borderSettings = putInDrawer.collageLayer;
                        if (borderSettings != null) {
                            borderSettings.swapPending = true;
                        }
                    }
                } else if (i == 2) {
                    ImageLayer imageLayer4 = putInDrawer.selectedCollageItem;
                    if (imageLayer4 != null) {
                        // Horizontal flip toggles the horizontal part of the current mirror: NONE
                        // and HORIZONTAL swap, as do VERTICAL and BOTH. The mode is read from the
                        // selected layer but written through collageLayer.
                        if (imageLayer4.mode == Mirror.VERTICAL) {
                            putInDrawer.collageLayer.setMirror(Mirror.BOTH);
                        } else if (imageLayer4.mode == Mirror.HORIZONTAL) {
                            putInDrawer.collageLayer.setMirror(Mirror.NONE);
                        } else if (imageLayer4.mode == Mirror.BOTH) {
                            putInDrawer.collageLayer.setMirror(Mirror.VERTICAL);
                        } else if (imageLayer4.mode == Mirror.NONE) {
                            putInDrawer.collageLayer.setMirror(Mirror.HORIZONTAL);
                        }
                    }
                } else if (i == 3) {
                    ImageLayer imageLayer5 = putInDrawer.selectedCollageItem;
                    if (imageLayer5 != null) {
                        // Vertical flip toggles the vertical part: NONE and VERTICAL swap, as do
                        // HORIZONTAL and BOTH.
                        if (imageLayer5.mode == Mirror.HORIZONTAL) {
                            putInDrawer.collageLayer.setMirror(Mirror.BOTH);
                        } else if (imageLayer5.mode == Mirror.VERTICAL) {
                            putInDrawer.collageLayer.setMirror(Mirror.NONE);
                        } else if (imageLayer5.mode == Mirror.BOTH) {
                            putInDrawer.collageLayer.setMirror(Mirror.HORIZONTAL);
                        } else if (imageLayer5.mode == Mirror.NONE) {
                            putInDrawer.collageLayer.setMirror(Mirror.VERTICAL);
                        }
                    }
                } else {
                    float f;
                    if (i == 4) {
                        ImageLayer imageLayer6 = putInDrawer.selectedCollageItem;
                        if (imageLayer6 != null) {
                            // Dividing by 5 gives a nonzero result exactly when degree is nonzero.
                            // So a rotated layer reseeds currentDegree from its own angle, while a
                            // layer at 0 continues from the activity's last value. Example: 355
                            // becomes 360 and is stored as 0. On the next tap degree is 0, so
                            // currentDegree stays 360, goes to 365, and 5 is stored.
                            if (imageLayer6.degree / 5.0f != 0.0f) {
                                putInDrawer.currentDegree = imageLayer6.degree;
                            }
                            putInDrawer.currentDegree += 5.0f;
                            imageLayer6.rotationChanged = true;
                            // rotationChanged is raised before the new angle is stored and the
                            // layer is refreshed.
                            imageLayer6.degree = putInDrawer.currentDegree % 360.0f;
                            putInDrawer.selectedCollageItem.refresh();
                        }
                    } else if (i == 5) {
                        ImageLayer imageLayer7 = putInDrawer.selectedCollageItem;
                        if (imageLayer7 != null) {
                            if (imageLayer7.degree / 5.0f != 0.0f) {
                                putInDrawer.currentDegree = imageLayer7.degree;
                            }
                            // Java's remainder keeps the sign. Turning back from 0 with
                            // currentDegree at 0 therefore stores -5, not 355.
                            putInDrawer.currentDegree -= 5.0f;
                            imageLayer7.rotationChanged = true;
                            imageLayer7.degree = putInDrawer.currentDegree % 360.0f;
                            putInDrawer.selectedCollageItem.refresh();
                        }
                    } else if (i == 6) {
                        ImageLayer imageLayer8 = putInDrawer.selectedCollageItem;
                        if (imageLayer8 != null) {
                            // Both axes grow by 0.05 per tap and are capped at 3.0. Example: 2.98
                            // becomes 3.03 and is clamped to 3.0, and the toast reports the
                            // maximum.
                            imageLayer8.scaleX = imageLayer8.scaleX + 0.05f;
                            imageLayer8.scaleY = imageLayer8.scaleY + 0.05f;
                            // If either axis is still below 0.5 after the step, the new scale is
                            // kept but the clamp, updateScale and refresh are skipped.
                            if (imageLayer8.scaleX >= 0.5f && imageLayer8.scaleY >= 0.5f) {
                                if (imageLayer8.scaleX >= 3.0f) {
                                    imageLayer8.scaleX = 3.0f;
                                }
                                if (imageLayer8.scaleY >= 3.0f) {
                                    imageLayer8.scaleY = 3.0f;
                                }
                                imageLayer8.updateScale();
                                imageLayer8.refresh();
                            }
                            f = imageLayer8.scaleX;
                        } else {
                            // With no selected layer, f is 0, which falls in the minimum branch of
                            // showZoomToast.
                            f = 0.0f;
                        }
                        showZoomToast(f);
                    } else if (i == 7) {
                        ImageLayer imageLayer9 = putInDrawer.selectedCollageItem;
                        if (imageLayer9 != null) {
                            // Each tap subtracts 0.05 from both axes, with a floor of 0.5.
                            // Example: 0.52 becomes 0.47 and is raised to 0.5, and the minimum
                            // toast appears.
                            imageLayer9.scaleX = imageLayer9.scaleX - 0.05f;
                            imageLayer9.scaleY = imageLayer9.scaleY - 0.05f;
                            // If either axis is still above 3.0 after the step, the reduced value
                            // is kept but the clamp, updateScale and refresh are skipped.
                            if (imageLayer9.scaleX <= 3.0f && imageLayer9.scaleY <= 3.0f) {
                                if (imageLayer9.scaleX <= 0.5f) {
                                    imageLayer9.scaleX = 0.5f;
                                }
                                if (imageLayer9.scaleY <= 0.5f) {
                                    imageLayer9.scaleY = 0.5f;
                                }
                                imageLayer9.updateScale();
                                imageLayer9.refresh();
                            }
                            f = imageLayer9.scaleX;
                        } else {
                            f = 0.0f;
                        }
                        showZoomToast(f);
                    }
                }
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = this.getActivity();
        // An activity that is not an EditorHost leaves listener null, which turns
        // onOperateSelected into a no-op.
        if (activity instanceof EditorHost) {
            this.listener = (EditorHost) activity;
        }
        int index = 0;
        int length = this.titleIds.length;
        // Each pass pairs the title and icon at the same index, so iconIds must be at least as
        // long as titleIds.
        while (index < length) {
            OperateData operateData = new OperateData();
            operateData.name = this.titleIds[index];
            operateData.icon = this.iconIds[index];
            // The two zoom entries are flagged differently from the rest
            if (index == 6 || index == 7) {
                operateData.selected = true;
            } else {
                operateData.selected = false;
            }
            this.items.add(operateData);
            index++;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.editor_fragment_operating, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        this.listView = (RecyclerView) view.findViewById(R.id.editor_operate_listView);
        this.operateAdapter = new MultiTypeEditorAdapter(this.getActivity(), this.items, 1);
        this.getContext();
        // Orientation 0 is horizontal, which gives a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        this.listView.setLayoutManager(layoutManager);
        this.listView.setAdapter(this.operateAdapter);
        // The adapter calls onOperateSelected on this fragment through this field.
        this.operateAdapter.listener = this;
    }
}
