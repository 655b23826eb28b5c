/*
 * Popup listing the editor's layers over a rounded, center-cropped preview image, with a merge
 * button that opens LayerMergeDialog. The constructor does all the setup. It sizes the window,
 * binds the views, and puts the shared layers list into a vertical RecyclerView adapter with drag
 * support from ItemTouchHelper. It loads the background with Glide and starts a MultiTask that
 * fills the layers. The dialog reaches back through a CacheHandler targeting this popup, reading
 * pendingMerge and layers before it merges.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import editor.adapter.EditorCallback;
import editor.adapter.MultiTypeEditorAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.ui.cache.CacheHandler;
import app.collage.LayerList;
import app.editor.ItemTouchCallback;
import com.bumptech.glide.load.MultiTransformation;
import merge.MergeRequest;
import request.GlideOptions;
import app.cutout.MultiTask;
import app.editor.util.EditorUtils;
import photo.gallery.editor.R;

public final class LayerMergePopup extends PopupWindow implements EditorCallback, View.OnClickListener {

    public final Activity activity;
    public final View contentView;
    public final LayerList listener;
    /**
     * Backing list shared with layerAdapter, so changes to it show in the list. The merge dialog
     * requires it to be non-empty.
     */
    public final ArrayList layers = new ArrayList<>();
    public AppCompatTextView mergeText;
    public AppCompatImageView mergeIcon;
    public RecyclerView layerList;
    public AppCompatImageView background;
    public MultiTypeEditorAdapter layerAdapter;
    public LinearLayoutCompat mergeLayout;
    /**
     * Reset to false in the constructor, so the check below always starts the layer load. loading
     * marks that the load is underway.
     */
    public boolean loaded;
    public boolean loading;
    public int lastIndex;
    public int lastCount;
    public int lastPosition;
    /**
     * Request the merge dialog acts on. While it is null, confirming the merge does nothing.
     */
    public MergeRequest pendingMerge;

    public LayerMergePopup(Activity activity, Uri uri, LayerList listener, Bitmap preview) {
        this.lastIndex = 0;
        this.lastCount = 0;
        this.lastPosition = 0;
        this.loaded = false;
        this.loading = false;
        this.listener = listener;
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_layer, null);
        setContentView(contentView);
        activity.getWindowManager().getDefaultDisplay().getWidth();
        // Fixed width of 140 dp, with the height wrapping the content.
        setWidth(EditorUtils.dpToPx(activity, 140.0f));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside close the popup. PopupWindow needs
        // a background drawable for that on older platforms, hence the empty ColorDrawable.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable());
        mergeLayout = contentView.findViewById(R.id.editor_layer_merge);
        layerList = contentView.findViewById(R.id.editor_layer_recycler);
        background = contentView.findViewById(R.id.editor_layer_bg);
        mergeText = contentView.findViewById(R.id.editor_layer_merge_text);
        mergeIcon = contentView.findViewById(R.id.editor_layer_merge_icon);
        mergeLayout.setOnClickListener(this);
        // The 5 dp corner radius is applied after the center crop, so the corners round the
        // cropped image.
        int dpToPx = EditorUtils.dpToPx(activity, 5.0f);
        GlideOptions options = (GlideOptions) GlideOptions.create()
                .transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCorners(dpToPx)));
        // Orientation 1 is VERTICAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
        layerList.setLayoutManager(layoutManager);
        layerAdapter = new MultiTypeEditorAdapter(activity, layers, 0);
        layerList.setAdapter(layerAdapter);
        // Adapter events come back to this popup as EditorCallback.
        layerAdapter.listener = this;
        new ItemTouchHelper(new ItemTouchCallback(this, 1)).attachToRecyclerView(layerList);
        // A supplied bitmap is loaded with disk and memory caching off, so the exact bitmap is
        // shown rather than a cached result. Without one, the uri is loaded with default caching.
        if (preview == null) {
            Glide.get(activity).getRequestManagerRetriever()
                    .get(activity)
                    .load(uri)
                    .centerCrop()
                    .apply(options)
                    .into(background);
        } else {
            Glide.get(activity).getRequestManagerRetriever()
                    .get(activity)
                    .load(preview)
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(options)
                    .into(background);
        }
        if (!loaded) {
            loading = true;
            new MultiTask(9, this).execute(new String[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new dialog whose callback targets this popup.
        if (v.getId() == R.id.editor_layer_merge) {
            LayerMergeDialog dialog = new LayerMergeDialog(activity);
            dialog.mergeCallback = new CacheHandler(23, this);
            dialog.show();
        }
    }
}
