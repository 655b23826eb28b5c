/*
 * Shows a horizontal strip of image operations and applies each tap to the editor activity's
 * selected piece. onCreate builds the OperateData list from the two parallel resource arrays,
 * keeping four entries unless templates are used. onViewCreated hands that same list to the
 * adapter and registers the fragment as its listener, so onCreate must run first.
 * onOperateSelected maps a tapped position to replace, swap, two flips, two 5-degree rotations,
 * zoom in or zoom out, and changes the activity's ImageLayer2 or splicing layer directly,
 * redrawing through invalidateHost.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.MultiTypeEditorAdapter;
import editor.adapter.OperateListener;
import app.cache.CacheHolder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import options.EditorHost;
import util.AppPaths;
import app.editor.text.SplicingLayer;
import app.editor.transform.ImageLayer2;
import app.collage.OperateData;
import photo.gallery.editor.R;
import app.editor.util.MultiModeHelper;
import editor.flip.Mirror;
import app.editor.PhotoEditorListener;

import java.util.ArrayList;

/**
 * Implements OperateListener so that taps in the adapter come back to onOperateSelected.
 */
public class EditorOperateFragment extends Fragment implements OperateListener {
    public RecyclerView operateListView;
    /**
     * Raw list of OperateData entries; filled in onCreate and passed to the adapter by reference
     * in onViewCreated.
     */
    public final ArrayList items = new ArrayList();
    public MultiTypeEditorAdapter operateAdapter;
    public EditorHost editorCallback;
    /**
     * Label and icon arrays are read in parallel by index, so both must keep the same length and
     * order; index i is also the branch number onOperateSelected runs (0 gallery, 1 swap border, 2
     * and 3 flips, 4 and 5 rotation, 6 and 7 scale).
     */
    public final int[] labelResIds = new int[]{
            R.string.editor_operate_replace,
            R.string.editor_operate_swap,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out
    };
    public final int[] iconResIds = new int[]{
            R.mipmap.ic_single_replace,
            R.mipmap.ic_single_swap,
            R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up,
            R.mipmap.ic_single_rotate_2,
            R.mipmap.ic_single_rotate,
            R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out
    };
    /**
     * Read from the fragment arguments; they stay 0 and false when no arguments are set.
     */
    public int layoutSize = 0;
    public boolean isUseTemplates = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorCallback = (EditorHost) activity;
        }

        BaseBundle bundle = getArguments();
        if (bundle != null) {
            layoutSize = bundle.getInt("layoutSize");
            isUseTemplates = bundle.getBoolean("isUseTemplates");
        }

        for (int i = 0; i < labelResIds.length; i++) {
            OperateData operateData = new OperateData();
            operateData.name = labelResIds[i];
            operateData.icon = iconResIds[i];
            // Only the two scale entries at indices 6 and 7 start selected, and they are listed
            // only when templates are used.
            if (i == 6 || i == 7) {
                operateData.selected = true;
            } else {
                operateData.selected = false;
            }
            // Without templates only the first four operations are listed
            if (!isUseTemplates) {
                if (i <= 3) {
                    items.add(operateData);
                }
            } else {
                items.add(operateData);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_operating, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        operateListView = (RecyclerView) view.findViewById(R.id.editor_operate_listView);
        operateAdapter = new MultiTypeEditorAdapter(getActivity(), items, 1);
        getContext();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
        operateListView.setLayoutManager(linearLayoutManager);
        operateListView.setAdapter(operateAdapter);
        operateAdapter.listener = this;
    }

    /**
     * While true, onOperateSelected returns at once and every tap is ignored.
     */
    public boolean isClickLocked = false;

    @Override
    public final void onOperateSelected(int position) {
        if (isClickLocked) return;

        // With a layout size of 1 the list positions are shifted past index 1
        if (layoutSize == 1 && position >= 1) {
            // Example: position 1 becomes 2 and runs the horizontal flip, and position 3 becomes 4
            // and runs the rotation; position 0 is unchanged, and the swap branch at 1 is never
            // reached while layoutSize is 1.
            position = position + 1;
        }
        if (editorCallback != null) {
            // The cast requires the host to be a PhotoEditorActivity; the activity that is changed
            // is then taken from its operateCallback, not from getActivity().
            PhotoEditorListener operateCallback = ((PhotoEditorActivity) editorCallback).operateCallback;
            if (operateCallback != null) {
                final PhotoEditorActivity activity = operateCallback.activity;

                if (position == 0) {
                    // The flag is set even when the gallery is not opened; the gallery opens only
                    // if a cache holder with a non-null image cache exists.
                    activity.replaceRequested = true;

                    CacheHolder config = AppPaths.getCacheHolder();
                    if (config != null && config.imageCache != null) {
                        MultiModeHelper.showSimpleGallery(activity, null, 11);
                    }
                } else if (position == 1) {
                    if (activity.selectedSplicingItem != null) {
                        // Gives the selected piece the swap border colour, redraws it and sets
                        // canSwap on the splicing layer; with no selected piece nothing changes.
                        int selectSwapColor = activity.getResources().getColor(R.color.editor_color_bolder_swap);

                        final ImageLayer2 layer = activity.selectedSplicingItem;
                        layer.borderColor = selectSwapColor;
                        layer.invalidateHost();

                        final SplicingLayer splicing = activity.splicingLayer;
                        if (splicing != null) {
                            splicing.canSwap = true;
                        }
                    }
                } else if (position == 2) {
                    if (activity.selectedSplicingItem == null) return;
                    // Toggles only the horizontal part of the mirror state: NONE and HORIZONTAL
                    // swap, as do VERTICAL and BOTH. The state is read from the selected item but
                    // written through the splicing layer.
                    final Mirror flipMode = activity.selectedSplicingItem.transformMode;
                    if (flipMode == Mirror.VERTICAL) {
                        activity.splicingLayer.setFlip(Mirror.BOTH);
                    } else if (flipMode == Mirror.HORIZONTAL) {
                        activity.splicingLayer.setFlip(Mirror.NONE);
                    } else if (flipMode == Mirror.BOTH) {
                        activity.splicingLayer.setFlip(Mirror.VERTICAL);
                    } else if (flipMode == Mirror.NONE) {
                        activity.splicingLayer.setFlip(Mirror.HORIZONTAL);
                    }
                } else if (position == 3) {
                    if (activity.selectedSplicingItem == null) return;
                    // Same toggle for the vertical part: NONE and VERTICAL swap, as do HORIZONTAL
                    // and BOTH.
                    final Mirror flipMode = activity.selectedSplicingItem.transformMode;
                    if (flipMode == Mirror.HORIZONTAL) {
                        activity.splicingLayer.setFlip(Mirror.BOTH);
                    } else if (flipMode == Mirror.VERTICAL) {
                        activity.splicingLayer.setFlip(Mirror.NONE);
                    } else if (flipMode == Mirror.BOTH) {
                        activity.splicingLayer.setFlip(Mirror.HORIZONTAL);
                    } else if (flipMode == Mirror.NONE) {
                        activity.splicingLayer.setFlip(Mirror.VERTICAL);
                    }
                } else if (position == 4) {
                    final ImageLayer2 layer = activity.selectedSplicingItem;
                    if (layer != null) {
                        float rotation = layer.degree;
                        // The test holds for any non-zero degree, so a rotated layer re-seeds
                        // activity.currentDegree from its own angle; at degree 0 the step starts
                        // from whatever currentDegree the activity already holds.
                        if (rotation / 5.0f != 0.0f) {
                            activity.currentDegree = rotation;
                        }
                        activity.currentDegree += 5.0f;
                        layer.changed = true;
                        // Example: 355 + 5 gives 360 % 360 = 0, so a full turn wraps back to 0.
                        layer.degree = activity.currentDegree % 360.0f;
                        layer.invalidateHost();
                    }
                } else if (position == 5) {
                    final ImageLayer2 layer = activity.selectedSplicingItem;
                    if (layer != null) {
                        float rotation = layer.degree;
                        if (rotation / 5.0f != 0.0f) {
                            activity.currentDegree = rotation;
                        }
                        activity.currentDegree -= 5.0f;
                        layer.changed = true;
                        // Java's % keeps the sign, so 0 − 5 stays −5; degree stays strictly
                        // between −360 and 360.
                        layer.degree = activity.currentDegree % 360.0f;
                        layer.invalidateHost();
                    }
                } else if (position == 6) {
                    final ImageLayer2 layer = activity.selectedSplicingItem;
                    float scaleResult = 0.0f;
                    if (layer != null) {
                        // Both axes grow by 0.05, but the 3.0 cap, relayout and redraw happen only
                        // once both are at least 0.5. Example: 2.98 becomes 3.03, is clamped to
                        // 3.0, and the maximum toast shows.
                        layer.scaleX += 0.05f;
                        layer.scaleY += 0.05f;
                        if (layer.scaleX >= 0.5f && layer.scaleY >= 0.5f) {
                            if (layer.scaleX >= 3.0f) {
                                layer.scaleX = 3.0f;
                            }
                            if (layer.scaleY >= 3.0f) {
                                layer.scaleY = 3.0f;
                            }
                            layer.layoutImage(true);
                            layer.invalidateHost();
                        }
                        // With no selected layer scaleResult stays 0, which showZoomToast reports
                        // with the minimum message.
                        scaleResult = layer.scaleX;
                    }
                    showZoomToast(scaleResult);
                } else if (position == 7) {
                    final ImageLayer2 layer = activity.selectedSplicingItem;
                    float scaleResult = 0.0f;
                    if (layer != null) {
                        // Mirror of zoom in: 0.52 becomes 0.47, is raised to 0.5 and relaid out,
                        // and the minimum toast shows; the 0.5 floor applies only while both
                        // scales are at most 3.0.
                        layer.scaleX -= 0.05f;
                        layer.scaleY -= 0.05f;
                        if (layer.scaleX <= 3.0f && layer.scaleY <= 3.0f) {
                            if (layer.scaleX <= 0.5f) {
                                layer.scaleX = 0.5f;
                            }
                            if (layer.scaleY <= 0.5f) {
                                layer.scaleY = 0.5f;
                            }
                            layer.layoutImage(true);
                            layer.invalidateHost();
                        }
                        scaleResult = layer.scaleX;
                    }
                    showZoomToast(scaleResult);
                }
            }
        }
    }

    /**
     * Only the X scale is checked; values strictly between 0.5 and 3.0 show no toast.
     */
    public final void showZoomToast(float scaleResult) {
        if (scaleResult >= 3.0f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        } else if (scaleResult <= 0.5f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
        }
    }

}
