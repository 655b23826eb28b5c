/*
 * Shows a horizontal strip of editor tools built from three parallel resource arrays holding the
 * sticker, text and draw icons, their names and their type numbers. onCreate finds the host
 * EditorHost and its editor bridge, and onCreateView inflates the panel. onViewCreated then builds
 * the item list, a bitmap Glide request without transformation, and the StickerPanelAdapter that
 * renders the strip. The fragment also registers itself with that adapter.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.PhotoEditorBridge;
import app.editor.model2.SizeInt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import editor.adapter.EditorMarker;
import editor.adapter.StickerPanelAdapter;
import options.EditorHost;
import request.GlideOptions;

import java.util.ArrayList;

import checks.ParamChecks;

import photo.gallery.editor.R;

public final class MultipleStickerFragment extends Fragment implements EditorMarker {
    public PhotoEditorBridge stickerStore;
    public EditorHost stickerListener;
    public RecyclerView stickerRecycler;
    public StickerPanelAdapter stickerAdapter;
    /**
     * Filled in onViewCreated and handed to the adapter, which receives the entries in array
     * order.
     */
    public final ArrayList stickerItems = new ArrayList();
    /**
     * Icons, names and types are matched by index and the loop is bounded by the icon array, so
     * all three arrays must keep the same length.
     */
    public final int[] stickerIcons;
    public final int[] stickerNames;
    public final int[] stickerTypes;

    public MultipleStickerFragment() {
        super();
        this.stickerIcons = new int[]{R.drawable.pe_ic_sticker, R.drawable.pe_ic_text, R.drawable.pe_ic_draw};
        this.stickerNames = new int[]{R.string.fenvaro_stickers, R.string.fenvaro_text, R.string.imageDraw};
        this.stickerTypes = new int[]{0, 1, 2};
    }

    @Override
    public final void onViewCreated(View v, Bundle bundle) {
        ParamChecks.checkParameter("view", v);
        View stickerRecyclerView = v.findViewById(R.id.editor_multiple_sticker_recycler);

        ParamChecks.checkExpression("view.findViewById(R.id.e\u2026ultiple_sticker_recycler)", stickerRecyclerView);
        stickerRecycler = (RecyclerView) stickerRecyclerView;
        for (int index = 0; index < stickerIcons.length; index++) {
            int type = stickerTypes[index];
            int icon = stickerIcons[index];
            int name = stickerNames[index];
            // Each entry pairs an icon resource with its name resource.
            stickerItems.add(new SizeInt(icon, name));
        }
        // A single bitmap request builder is created here and shared with the adapter.
        RequestBuilder glideBuilder = Glide.with(this).asBitmap().apply(GlideOptions.noTransformation());
        ParamChecks.checkExpression("with(this)\n            .\u2026tions.noTransformation())", glideBuilder);

        // Orientation 0 is horizontal, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), 0, false);
        stickerRecycler.setLayoutManager(layoutManager);
        Context context = requireContext();
        StickerPanelAdapter stickerPanelAdapter = new StickerPanelAdapter(context, glideBuilder, stickerItems);
        stickerAdapter = stickerPanelAdapter;
        stickerRecycler.setAdapter(stickerPanelAdapter);
        StickerPanelAdapter stickerPanelAdapter2 = stickerAdapter;
        if (stickerPanelAdapter2 != null) {
            // The adapter receives this fragment through styleKey.
            stickerPanelAdapter2.styleKey = this;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        // Only an activity that implements EditorHost is kept; otherwise both host fields stay
        // null.
        if (activity instanceof EditorHost) {
            stickerListener = (EditorHost) activity;
        }
        EditorHost editorHost = stickerListener;
        if (editorHost != null) {
            // The host is cast to PhotoEditorActivity to reach its editor bridge.
            stickerStore = ((PhotoEditorActivity) editorHost).editorBridge;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ParamChecks.checkParameter("inflater", layoutInflater);
        View inflated = layoutInflater.inflate(R.layout.editor_fragment_multiple_sticker, viewGroup, false);
        return inflated;
    }
}
