/*
 * Horizontal list of single-item operations applied to the PhotoEditorActivity's selected poster
 * item: replace, swap, flips, 5-degree rotations and 0.05 zoom steps. onCreate builds the entries
 * from the parallel labelIds and iconIds arrays, leaving out swap when layoutSize is 1.
 * onViewCreated shows the entries with this fragment as the adapter listener. onOperateSelected
 * maps the tapped position back to the full-array index and acts through the host's
 * photoEditorListener. Zoom keeps scales within 0.5 to 3.0 and shows a toast at either limit.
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

import editor.adapter.MultiTypeEditorAdapter;
import editor.adapter.OperateListener;
import app.cache.CacheHolder;
import app.collage.OperateData;
import util.AppPaths;
import editor.flip.Mirror;
import app.editor.PhotoEditorListener;
import app.editor.text.PosterLayer;
import options.EditorHost;
import photo.gallery.editor.R;
import app.editor.transform.ClipImageTool;
import app.editor.util.MultiModeHelper;

import java.util.ArrayList;

public class OperateFragment extends Fragment implements OperateListener {
    /**
     * Entries shown by the adapter, filled once in onCreate.
     */
    public final ArrayList items = new ArrayList();
    public MultiTypeEditorAdapter adapter;
    /**
     * While true, every selection is ignored.
     */
    public boolean busy = false;
    public EditorHost activityListener;
    public RecyclerView operateList;
    /**
     * Parallel to iconIds; the array index is the operation number that onOperateSelected switches
     * on.
     */
    public final int[] labelIds = new int[]{R.string.editor_operate_replace, R.string.editor_operate_swap, R.string.editor_operate_flip_horizontal, R.string.editor_operate_flip_vertical, R.string.editor_operate_rorate_smooth, R.string.editor_operate_rorate_inverse, R.string.editor_operate_zoom, R.string.editor_operate_zoom_out};
    public final int[] iconIds = new int[]{R.mipmap.ic_single_replace, R.mipmap.ic_single_swap, R.mipmap.ic_single_flip, R.mipmap.ic_single_up, R.mipmap.ic_single_rotate_2, R.mipmap.ic_single_rotate, R.mipmap.ic_single_zoom_in, R.mipmap.ic_single_zoom_out};
    /**
     * Read from the arguments. A value of 1 removes the swap entry and shifts the later positions.
     */
    public int layoutSize = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_operating, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            this.activityListener = (EditorHost) activity;
        }
        if (getArguments() != null) {
            this.layoutSize = getArguments().getInt("layoutSize");
        }
        int i = 0;
        while (i < this.labelIds.length) {
            OperateData data = new OperateData();
            data.name = this.labelIds[i];
            data.icon = this.iconIds[i];
            // Both zoom entries start selected, and the rest do not.
            if (i == 6) {
                data.selected = true;
            } else if (i == 7) {
                data.selected = true;
            } else {
                data.selected = false;
            }
            // With a single layout the swap entry is left out
            if (this.layoutSize != 1 || i != 1) {
                this.items.add(data);
            }
            i++;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.operateList = view.findViewById(R.id.editor_operate_listView);
        this.adapter = new MultiTypeEditorAdapter(getActivity(), this.items, 1);
        getContext();
        // Orientation 0 is HORIZONTAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        this.operateList.setLayoutManager(layoutManager);
        this.operateList.setAdapter(this.adapter);
        this.adapter.listener = this;
    }

    @Override
    public void onOperateSelected(int position) {
        if (this.busy) {
            return;
        }
        // Positions after the missing swap entry are shifted back to their full-list index
        if (this.layoutSize == 1 && position >= 1) {
            // For example, tapping the second visible entry gives 1, which becomes 2, the
            // horizontal flip.
            position++;
        }
        if (this.activityListener == null) {
            return;
        }
        // Without a photoEditorListener on the host, the tap is ignored.
        PhotoEditorListener listener = ((PhotoEditorActivity) this.activityListener).photoEditorListener;
        if (listener == null) {
            return;
        }
        PhotoEditorActivity photoEditorActivity = listener.activity;
        if (position == 0) {
            // pickingImage is raised even when the gallery does not open, which happens when the
            // cache holder or its imageCache is missing.
            photoEditorActivity.pickingImage = true;
            CacheHolder config = AppPaths.getCacheHolder();
            if (config != null && config.imageCache != null) {
                MultiModeHelper.showSimpleGallery(photoEditorActivity, null, 10);
            }
        } else if (position == 1) {
            if (photoEditorActivity.selectedPosterItem == null) {
                return;
            }
            // Swap does no exchange here. It only recolors the selected item's border and sets
            // swapPending on the poster layer.
            int color = photoEditorActivity.getResources().getColor(R.color.editor_color_bolder_swap);
            ClipImageTool ClipImageTool = photoEditorActivity.selectedPosterItem;
            ClipImageTool.borderColor = color;
            ClipImageTool.notifyChanged();
            PosterLayer posterLayer2 = photoEditorActivity.posterLayer;
            if (posterLayer2 != null) {
                posterLayer2.swapPending = true;
            }
        } else if (position == 2) {
            if (photoEditorActivity.selectedPosterItem == null) {
                return;
            }
            // Toggles the horizontal part of the mirror state: NONE and HORIZONTAL swap, and
            // VERTICAL and BOTH swap.
            if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.VERTICAL) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.BOTH);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.HORIZONTAL) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.NONE);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.BOTH) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.VERTICAL);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.NONE) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.HORIZONTAL);
            }
        } else if (position == 3) {
            if (photoEditorActivity.selectedPosterItem == null) {
                return;
            }
            // Toggles the vertical part of the mirror state: NONE and VERTICAL swap, and
            // HORIZONTAL and BOTH swap.
            if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.HORIZONTAL) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.BOTH);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.VERTICAL) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.NONE);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.BOTH) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.HORIZONTAL);
            } else if (photoEditorActivity.selectedPosterItem.mirrorMode == Mirror.NONE) {
                photoEditorActivity.posterLayer.flipSelected(Mirror.VERTICAL);
            }
        } else if (position == 4) {
            if (photoEditorActivity.selectedPosterItem == null) {
                return;
            }
            // The test holds for any nonzero angle, so an item at 30 resets currentDegree to 30
            // and ends at 35. An item at 0 continues from the shared currentDegree, so 20 becomes
            // 25.
            if (photoEditorActivity.selectedPosterItem.degree / 5.0f != 0.0f) {
                photoEditorActivity.currentDegree = photoEditorActivity.selectedPosterItem.degree;
            }
            photoEditorActivity.currentDegree += 5.0f;
            photoEditorActivity.selectedPosterItem.rotationChanged = true;
            photoEditorActivity.selectedPosterItem.degree = photoEditorActivity.currentDegree % 360.0f;
            photoEditorActivity.selectedPosterItem.notifyChanged();
        } else if (position == 5) {
            if (photoEditorActivity.selectedPosterItem == null) {
                return;
            }
            if (photoEditorActivity.selectedPosterItem.degree / 5.0f != 0.0f) {
                photoEditorActivity.currentDegree = photoEditorActivity.selectedPosterItem.degree;
            }
            // Java's % keeps the sign, so rotating left from 0 stores -5, not 355.
            photoEditorActivity.currentDegree -= 5.0f;
            photoEditorActivity.selectedPosterItem.rotationChanged = true;
            photoEditorActivity.selectedPosterItem.degree = photoEditorActivity.currentDegree % 360.0f;
            photoEditorActivity.selectedPosterItem.notifyChanged();
        } else if (position == 6) {
            if (photoEditorActivity.selectedPosterItem == null) {
                // Passing 0 with no selection falls into the minimum branch and shows the
                // zoom-out-min toast.
                showZoomToast(0.0f);
                return;
            }
            ClipImageTool tool = photoEditorActivity.selectedPosterItem;
            // Both scales grow by 0.05. The update runs only when both are at least 0.5, and each
            // is then capped at 3.0, so 2.98 becomes 3.03 and is stored as 3.0. Raised values
            // below 0.5 are kept, but without updateScale or a redraw.
            float scaleX = tool.scaleX + 0.05f;
            tool.scaleX = scaleX;
            float scaleY = tool.scaleY + 0.05f;
            tool.scaleY = scaleY;
            if (scaleX >= 0.5f && scaleY >= 0.5f) {
                if (scaleX >= 3.0f) {
                    tool.scaleX = 3.0f;
                }
                if (scaleY >= 3.0f) {
                    tool.scaleY = 3.0f;
                }
                tool.updateScale(true);
                tool.notifyChanged();
            }
            showZoomToast(tool.scaleX);
        } else if (position == 7) {
            if (photoEditorActivity.selectedPosterItem == null) {
                showZoomToast(0.0f);
                return;
            }
            ClipImageTool tool = photoEditorActivity.selectedPosterItem;
            // Both scales shrink by 0.05. When both stay at most 3.0, each is floored at 0.5, so
            // 0.52 becomes 0.47 and is stored as 0.5.
            float scaleX = tool.scaleX - 0.05f;
            tool.scaleX = scaleX;
            float scaleY = tool.scaleY - 0.05f;
            tool.scaleY = scaleY;
            if (scaleX <= 3.0f && scaleY <= 3.0f) {
                if (scaleX <= 0.5f) {
                    tool.scaleX = 0.5f;
                }
                if (scaleY <= 0.5f) {
                    tool.scaleY = 0.5f;
                }
                tool.updateScale(true);
                tool.notifyChanged();
            }
            showZoomToast(tool.scaleX);
        }
    }

    /**
     * Only scaleX decides: a value at or above 3.0 shows the maximum toast, at or below 0.5 the
     * minimum toast, and anything in between shows nothing.
     */
    public void showZoomToast(float scaleX) {
        if (scaleX >= 3.0f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_in_max, Toast.LENGTH_SHORT).show();
        } else if (scaleX <= 0.5f) {
            Toast.makeText(getActivity(), R.string.editor_operate_zoom_out_min, Toast.LENGTH_SHORT).show();
        }
    }
}
