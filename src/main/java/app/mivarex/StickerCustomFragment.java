/*
 * Shows custom stickers in a four-column grid and turns a picked image into a cutout dialog.
 * onCreate reads the style and color from the arguments. onViewCreated then builds the grid and a
 * CutoutAdapter from those values, attaches a touch listener and starts a MultiTask.
 * onActivityResult turns a selection result into a CutoutFragment. The adapter, touch listener,
 * task and cutout dialog each receive this fragment as their callback or host.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.mivarex.view.StickerRecyclerView;

import editor.cutout.CutoutAdapter;
import app.sticker.ui.StickerEditorCallback;
import app.cutout.CutoutFragment;
import app.cutout.MultiTask;
import app.sticker.listener.StickerActionListener;
import app.editor.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

import photo.gallery.editor.R;

public class StickerCustomFragment extends Fragment implements StickerEditorCallback {
    public StickerRecyclerView recyclerView;
    public CutoutAdapter adapter;
    /**
     * Replaced in onCreate whenever arguments exist; a missing key_type_style then gives null,
     * which counts as non-default.
     */
    public String styleType = "default";
    /**
     * Handed to the adapter as previousIndex; when arguments exist, onCreate replaces it, with 0
     * if key_dark_color is absent.
     */
    public int darkColor = -16777216;

    public RequestManager requestManager;
    public final ArrayList items = new ArrayList();
    public StickerActionListener selectionListener;
    public boolean pendingRefresh = false;

    public boolean loaded = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.sticker_fragment_custon_layout, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        recyclerView = view.findViewById(R.id.sticker_custom_recycler);
        FragmentActivity activity = getActivity();
        // Stays null unless the host activity implements StickerActionListener.
        if (activity != null && activity instanceof StickerActionListener)
            this.selectionListener = (StickerActionListener) activity;
        this.requestManager = Glide.with(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);
        adapter = new CutoutAdapter(getActivity(), requestManager);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
        adapter.requestManager = styleType;
        adapter.previousIndex = darkColor;
        recyclerView.setOnTouchListener(new CustomStickerTouchListener(this));

        // The task is given this fragment, and the grid, adapter and adapter listener are already
        // in place when it starts.
        MultiTask task = new MultiTask(12, this);
        task.execute();
        // Any style other than "default", null included, switches the grid to the white background
        // color.
        if (!"default".equals(styleType)) {
            int bgColor = getResources().getColor(R.color.sticker_default_white_bg);
            recyclerView.setBackgroundColor(bgColor);
        }
    }

    /**
     * Every element of items must be a TagInfo; each gets the same enabled flag, and an empty list
     * changes nothing.
     */
    public final void setAllItemsSelected(boolean selected) {
        if (items != null) {
            for (Object item : items) {
                ((TagInfo) item).enabled = selected;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            // Only request code 3 is handled; other codes, non-OK results and a null Intent are
            // ignored.
            switch (requestCode) {
                case 3:
                    List<String> path = data.getStringArrayListExtra("key-select-paths");
                    if (path == null) {
                        return;
                    }
                    // Only the first selected path is used, and the dialog is told to save as type
                    // 3 under the name stickerCustom.
                    CutoutFragment newInstance = new CutoutFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("SaveType", 3);
                    bundle.putString("SaveName", "stickerCustom");
                    newInstance.setArguments(bundle);
                    newInstance.show(this.getChildFragmentManager(), "CutoutDialogFragment");
                    // show() commits its transaction asynchronously, so imagePath and host set
                    // here are in place before the dialog's lifecycle callbacks run.
                    newInstance.imagePath = path.get(0);
                    newInstance.host = this;
                    break;
            }
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("groupName");
            String string = arguments.getString("key_type_style");
            this.styleType = string;
            this.darkColor = arguments.getInt("key_dark_color");
            arguments.getInt("key_bright_color");
        }
    }
}
