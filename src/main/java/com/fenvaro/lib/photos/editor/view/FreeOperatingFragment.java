/*
 * Shows a horizontal strip of seven single-image operations and applies the tapped one to the
 * editor activity's currently selected free-mode layer. The operations are replace, horizontal
 * flip, vertical flip, rotating either way by 5 degrees, and zooming in or out. onCreate captures
 * the host as EditorHost and builds one OperateData per entry of the two parallel id arrays.
 * onViewCreated binds that list to a MultiTypeEditorAdapter in a horizontal RecyclerView and
 * registers this fragment as the adapter's listener. onOperateSelected then maps the tapped
 * position to an action. Every action needs both a host and a selected layer, and does nothing
 * when either is missing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.cache.CacheHolder;
import app.collage.OperateData;
import util.AppPaths;
import app.editor.PhotoEditorBridge;
import app.editor.transform.MirrorImageLayer;
import app.editor.util.MultiModeHelper;
import editor.adapter.MultiTypeEditorAdapter;
import editor.adapter.OperateListener;
import editor.flip.Mirror;
import options.EditorHost;
import photo.gallery.editor.R;

import java.util.ArrayList;

public class FreeOperatingFragment extends Fragment implements OperateListener {
    public RecyclerView operateListView;
    public MultiTypeEditorAdapter operateAdapter;
    /**
     * Filled once in onCreate, so it already holds all seven entries when onViewCreated hands it
     * to the adapter.
     */
    public final ArrayList<OperateData> operateItems = new ArrayList<>();

    /**
     * Stays null when the activity does not implement EditorHost; onOperateSelected then ignores
     * every tap.
     */
    public EditorHost editorCallback;

    /**
     * Index order defines the positions handled in onOperateSelected (0 replace through 6 zoom
     * out), so reordering here requires reordering those branches and operateIconIds too.
     */
    public final int[] operateTextIds = new int[]{
            R.string.editor_operate_replace,
            R.string.editor_operate_flip_horizontal,
            R.string.editor_operate_flip_vertical,
            R.string.editor_operate_rorate_smooth,
            R.string.editor_operate_rorate_inverse,
            R.string.editor_operate_zoom,
            R.string.editor_operate_zoom_out};
    /**
     * Parallel to operateTextIds: the loop in onCreate reads both arrays with the same index, so
     * this array must be at least as long and kept in the same order.
     */
    public final int[] operateIconIds = new int[]{
            R.mipmap.ic_single_replace,
            R.mipmap.ic_single_flip,
            R.mipmap.ic_single_up,
            R.mipmap.ic_single_rotate_2,
            R.mipmap.ic_single_rotate,
            R.mipmap.ic_single_zoom_in,
            R.mipmap.ic_single_zoom_out};

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorCallback = (EditorHost) activity;
        }
        for (int i = 0; i < operateTextIds.length; i++) {
            OperateData operateData = new OperateData();
            operateData.name = operateTextIds[i];
            operateData.icon = operateIconIds[i];
            // Only the zoom entries (indices 5 and 6) start with selected set to true; the other
            // five start false.
            if (i == 5 || i == 6) {
                operateData.selected = true;
            } else {
                operateData.selected = false;
            }
            operateItems.add(operateData);
        }
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_free_operating, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        operateListView = view.findViewById(R.id.editor_operate_listView);
        operateAdapter = new MultiTypeEditorAdapter(getActivity(), operateItems,1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        operateListView.setLayoutManager(linearLayoutManager);
        operateListView.setAdapter(operateAdapter);
        // Taps on the adapter's items reach onOperateSelected only after this assignment.
        operateAdapter.listener = this;
    }

    @Override
    public final void onOperateSelected(int position) {
        if (editorCallback != null) {
            // Assumes the EditorHost captured in onCreate is a PhotoEditorActivity, and reads its
            // bridge to reach the activity that owns the selected layer.
            PhotoEditorBridge photoEditor = ((PhotoEditorActivity) editorCallback).editorBridge;
            if (photoEditor == null) {
                return;
            }
            PhotoEditorActivity activity = photoEditor.activity;
            // Replace opens the gallery only when a layer is selected and the cache holder and its
            // imageCache both exist.
            if (position == 0) {
                if (activity.selectedFreeItem != null) {
                    CacheHolder dataHolder = AppPaths.getCacheHolder();
                    if (dataHolder != null && dataHolder.imageCache != null) {
                        MultiModeHelper.showSimpleGallery(activity, null, 8);
                    }
                }
            } else if (position == 1) {
                // Toggles only the horizontal component and keeps the vertical one: NONE and
                // HORIZONTAL swap, and VERTICAL and BOTH swap. For example, VERTICAL becomes BOTH,
                // and a second tap returns it to VERTICAL.
                MirrorImageLayer exhibitLayer = activity.selectedFreeItem;
                if (exhibitLayer != null) {
                    if (exhibitLayer.mirrorMode == Mirror.VERTICAL) {
                        exhibitLayer.setMirrorMode(Mirror.BOTH);
                    } else if (exhibitLayer.mirrorMode == Mirror.HORIZONTAL) {
                        exhibitLayer.setMirrorMode(Mirror.NONE);
                    } else if (exhibitLayer.mirrorMode == Mirror.BOTH) {
                        exhibitLayer.setMirrorMode(Mirror.VERTICAL);
                    } else if (exhibitLayer.mirrorMode == Mirror.NONE) {
                        exhibitLayer.setMirrorMode(Mirror.HORIZONTAL);
                    }
                }
            } else if (position == 2) {
                // Mirror image of position 1: this toggles the vertical component, so NONE and
                // VERTICAL swap, and HORIZONTAL and BOTH swap.
                MirrorImageLayer exhibitLayer = activity.selectedFreeItem;
                if (exhibitLayer != null) {
                    if (exhibitLayer.mirrorMode == Mirror.HORIZONTAL) {

                        exhibitLayer.setMirrorMode(Mirror.BOTH);

                    } else if (exhibitLayer.mirrorMode == Mirror.VERTICAL) {

                        exhibitLayer.setMirrorMode(Mirror.NONE);

                    } else if (exhibitLayer.mirrorMode == Mirror.BOTH) {

                        exhibitLayer.setMirrorMode(Mirror.HORIZONTAL);

                    } else if (exhibitLayer.mirrorMode == Mirror.NONE) {

                        exhibitLayer.setMirrorMode(Mirror.VERTICAL);

                    }
                }
            } else if (position == 3) { //顺时针旋转5度
                if (activity.selectedFreeItem != null) {
                    // Each tap turns the layer by a fixed 5 degrees, so 72 taps make a full
                    // 360-degree turn.
                    activity.selectedFreeItem.rotate(5.0f);
                    // Every transform branch calls refresh right after changing the layer, so each
                    // tap is followed by its own refresh.
                    activity.selectedFreeItem.refresh();
                }
            } else if (position == 4) {//逆时针旋转5度
                if (activity.selectedFreeItem != null) {
                    activity.selectedFreeItem.rotate(-5.0f);
                    activity.selectedFreeItem.refresh();
                }
            } else if (position == 5) {
                if (activity.selectedFreeItem != null) {
                    // prevX and prevY are set to 1.0 before every scale call, so each tap starts
                    // from the same previous values rather than from the last tap's.
                    activity.selectedFreeItem.prevX = 1.0f;
                    activity.selectedFreeItem.prevY = 1.0f;
                    // Zoom in passes a fixed factor of 1.02 on both axes, and the false flag is
                    // passed on both zoom paths.
                    activity.selectedFreeItem.applyScale(1.02f, 1.02f, false);
                    activity.selectedFreeItem.refresh();
                    float newW = activity.selectedFreeItem.scaleX;
                }
            } else if (position == 6) {
                if (activity.selectedFreeItem != null) {
                    activity.selectedFreeItem.prevX = 1.0f;
                    activity.selectedFreeItem.prevY = 1.0f;
                    // Zoom out uses 0.98, which is not the exact reciprocal of 1.02: 1.02 × 0.98 =
                    // 0.9996.
                    activity.selectedFreeItem.applyScale(0.98f, 0.98f, false);
                    activity.selectedFreeItem.refresh();
                    float newW = activity.selectedFreeItem.scaleX;
                }
            }
        }
    }
}
