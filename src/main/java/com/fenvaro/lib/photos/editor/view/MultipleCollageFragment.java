/*
 * Sets up a horizontal picker of collage layouts for a multi-image edit. onCreate runs first and
 * takes the listener and background layer from the host, but only when the host is an EditorHost.
 * onViewCreated then reads the selected position and image count from the arguments, computes the
 * border pixel sizes and attaches an adapter that reports layout picks back to this fragment. It
 * also fills collageItems with the toolbar entries and observes the view model's layouts for
 * imageSize. These steps rely on Android calling onCreate, onCreateView and onViewCreated in that
 * order, because the view setup reads fields that the earlier calls fill in.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import editor.adapter.EditorLayoutAdapter;
import adapter.OnLayoutSelectedListener;
import checks.ParamChecks;
import app.editor.PhotoEditorListener;
import options.EditorHost;
import options.LayoutCustomizer;
import app.shape.EffectSet;
import request.GlideOptions;
import app.editor.text.BackgroundLayer;
import app.crop.ElementStore;
import layouts.LayoutViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.collage.CropRatio;

public final class MultipleCollageFragment extends Fragment implements OnLayoutSelectedListener, LayoutCustomizer {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Starts at 2, but onViewCreated replaces it whenever arguments exist; a missing "imageSize"
     * key then gives 0, not 2.
     */
    public int imageSize = 2;

    /**
     * Filled in onViewCreated with four pixel offsets: zero at index 0, then three dimension
     * resources. This makes it parallel to borderIcons and borderPercents.
     */
    public int[] borderSizes;
    public EditorLayoutAdapter collageAdapter;
    public PhotoEditorListener editCallback;
    public EditorHost activityCallback;

    public RecyclerView collageRecycler;
    public ElementStore collageTool;
    public final EffectSet collageItems = new EffectSet();
    public final EffectSet borderItems = new EffectSet();
    /**
     * Defaults to 3 when there are no arguments or the key is absent.
     */
    public int layoutSelectPosition = 3;
    public BackgroundLayer collageConfig;
    /**
     * Parallel to collageLabels: entry i of both builds toolbar item i. The build loop runs over
     * this array's length, so collageLabels must be at least as long.
     */
    public final int[] collageIcons = new int[]{
            photo.gallery.editor.R.drawable.ic_layout_border_default,
            photo.gallery.editor.R.drawable.ic_layout_scale_1_1,
            photo.gallery.editor.R.drawable.ic_layout_edit
    };
    public final int[] collageLabels = new int[]{
            photo.gallery.editor.R.string.border_text,
            photo.gallery.editor.R.string.editor_aspectRatio,
            photo.gallery.editor.R.string.editor_layouts_senior_editor
    };
    public final int[] borderIcons = new int[]{
            photo.gallery.editor.R.drawable.ic_layout_border_default,
            photo.gallery.editor.R.drawable.ic_layout_border_s,
            photo.gallery.editor.R.drawable.ic_layout_border_m,
            photo.gallery.editor.R.drawable.ic_layout_border_l
    };
    /**
     * One percentage per border level, indexed like borderIcons and borderSizes.
     */
    public final int[] borderPercents = new int[]{0, 20, 40, 60};
    public final int minSpan = 1;
    public final int maxSpan = 2;
    public boolean initialized;
    public boolean layoutChanged;
    /**
     * Picks the icon for toolbar entry 0; with the value 1 that entry shows borderIcons[1].
     */
    public int borderIndex = 1;
    public int pendingPosition;
    public final CropRatio[] aspectRatios = new CropRatio[]{
            CropRatio.OneToOne,
            CropRatio.ThreeToFour
    };

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ParamChecks.checkParameterIsNotNull("view", view);
        BaseBundle args = getArguments();
        if (args != null) {
            // Uses the default 3, so a bundle without this key leaves the field at its initial
            // value.
            layoutSelectPosition = args.getInt("layoutSelectPosition", 3);
        }

        View borderParent = view.findViewById(photo.gallery.editor.R.id.editor_multiple_collage_border);
        // Each lookup is checked for null before the cast, so a layout without one of these ids
        // fails here rather than on a later use of the view.
        ParamChecks.checkExpressionValueIsNotNull("view.findViewById(R.id.e\u2026_multiple_collage_border)", borderParent);
        LinearLayoutCompat editorMultipleCollageBorder = (LinearLayoutCompat) borderParent;

        View radioParent = view.findViewById(photo.gallery.editor.R.id.editor_multiple_collage_radio);
        ParamChecks.checkExpressionValueIsNotNull("view.findViewById(R.id.e\u2026r_multiple_collage_radio)", radioParent);
        LinearLayoutCompat editorMultipleCollageRadio = (LinearLayoutCompat) radioParent;

        View editParent = view.findViewById(photo.gallery.editor.R.id.editor_multiple_collage_edit);
        ParamChecks.checkExpressionValueIsNotNull("view.findViewById(R.id.e\u2026or_multiple_collage_edit)", editParent);
        LinearLayoutCompat editorMultipleCollageEdit = (LinearLayoutCompat) editParent;

        View recyclerParent = view.findViewById(photo.gallery.editor.R.id.editor_multiple_collage_recycler);
        ParamChecks.checkExpressionValueIsNotNull("view.findViewById(R.id.e\u2026ultiple_collage_recycler)", recyclerParent);
        collageRecycler = (RecyclerView) recyclerParent;

        // Resolved here rather than at construction because getResources needs the fragment
        // attached.
        borderSizes = new int[]{
                0,
                getResources().getDimensionPixelOffset(photo.gallery.editor.R.dimen.editor_inner_border_3dp),
                getResources().getDimensionPixelOffset(photo.gallery.editor.R.dimen.editor_inner_border_6dp),
                getResources().getDimensionPixelOffset(photo.gallery.editor.R.dimen.editor_inner_border_9dp)
        };

        // Throws if the fragment has no activity; the returned value is discarded.
        requireActivity();
        // Orientation 0 is horizontal, so the layouts scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        RecyclerView recycler = collageRecycler;
        if (recycler == null) {
            ParamChecks.throwUninitializedProperty("collageRecycler");
            throw null;
        }
        recycler.setLayoutManager(layoutManager);

        // Glide requests are tied to this fragment's lifecycle and load bitmaps with
        // transformations disabled; the builder is handed to the adapter.
        com.bumptech.glide.RequestBuilder listener = com.bumptech.glide.Glide.with(this).asBitmap().apply(GlideOptions.noTransformation());
        ParamChecks.checkExpressionValueIsNotNull("with(this)\n            .\u2026tions.noTransformation())", listener);
        Context context = requireContext();
        EditorLayoutAdapter adapter = new EditorLayoutAdapter(context, listener, 1);
        collageAdapter = adapter;
        RecyclerView recycler2 = collageRecycler;
        if (recycler2 == null) {
            ParamChecks.throwUninitializedProperty("collageRecycler");
            throw null;
        }
        recycler2.setAdapter(adapter);

        EditorLayoutAdapter adapterForSelect = collageAdapter;
        ParamChecks.checkNotNull(adapterForSelect);
        // Selections made in the adapter call back into this fragment through
        // OnLayoutSelectedListener.
        adapterForSelect.listener = this;
        if (args != null) {
            // Read without a default, so a missing key selects adapter position 0 even though
            // layoutSelectPosition kept 3 above.
            int pos = args.getInt("layoutSelectPosition");
            imageSize = args.getInt("imageSize");
            adapterForSelect = collageAdapter;
            ParamChecks.checkNotNull(adapterForSelect);
            adapterForSelect.setSelectedPosition(pos);
        }

        int count = collageIcons.length;
        for (int i = 0; i < count; i++) {
            ElementStore tool;
            // Entry 0 shows the current border-level icon rather than collageIcons[0]. For
            // example, with borderIndex 1 it shows borderIcons[1] while its label still comes from
            // collageLabels[0].
            if (i == 0) {
                tool = new ElementStore(borderIcons[borderIndex]);
            } else {
                tool = new ElementStore(collageIcons[i]);
            }
            tool.name = requireContext().getString(collageLabels[i]);
            tool.fromUri = false;
            // Stored under its array index, so the toolbar order matches the order of
            // collageIcons.
            collageItems.put(i, tool);
        }

        // The observer is bound to getViewLifecycleOwner() so updates stop when that owner goes away. imageSize must
        // be set before this call because it selects which layouts are loaded.
        LiveData liveData = ((LayoutViewModel) new ViewModelProvider(this).get(LayoutViewModel.class)).getCollageLayouts(imageSize);
        androidx.lifecycle.LifecycleOwner owner = getViewLifecycleOwner();
        // The updater receives this fragment; FunctionObserver wraps it so each LiveData emission
        // is passed through to it.
        PathPointsUpdater observer = new PathPointsUpdater(this);
        liveData.observe(owner, new FunctionObserver(observer, 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity host = getActivity();
        if (host instanceof EditorHost) {
            activityCallback = (EditorHost) host;
        }

        if (activityCallback != null) {
            // The cast assumes every EditorHost here is a PhotoEditorActivity; any other host type
            // throws ClassCastException.
            PhotoEditorActivity activity = (PhotoEditorActivity) activityCallback;
            editCallback = activity.photoEditorListener;
            collageConfig = activity.backgroundLayer;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ParamChecks.checkParameterIsNotNull("inflater", inflater);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(photo.gallery.editor.R.layout.editor_fragment_multiple_collage, container, false);
        return view;
    }
}
