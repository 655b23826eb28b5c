/*
 * Runs the mosaic brush panel of the photo editor. It reads the image and view sizes from the
 * fragment arguments, binds the panel's controls, and passes brush, eraser, size and undo/redo
 * choices to the image layer owned by the editor controller. onCreate must run before
 * onViewCreated, because it captures the host activity, the theme colours and the layers that seed
 * history. On OK, the drawn paths become an EditStep carrying a LayerShape with the image and view
 * sizes; the step is queued in pendingProcs, added to the host's history and turned into apply
 * tasks. Cancel, OK and a view torn down without applying all return the editor to white-balance
 * mode and hide the panel.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.ContextScope;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import editor.adapter.MosaicAdapter;
import adapter.MosaicAdapterListener;
import app.editor.PhotoEditorListener;
import layout.LayoutParser;
import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerViewModel;
import editor.EditableLayer;
import options.EditorHost;
import options.EditorTheme;
import app.editor.options.StrokeObserver;
import params.BlurParams;
import app.filter.FilterType;
import app.editor.text.SingleImageLayer;
import media.model.ArchiveModel;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.LayerShape;
import app.editor.model3.ToolType;
import app.editor.util.EditorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import photo.gallery.editor.R;

/**
 * Serves as the click, seekbar, stroke and adapter callback for its own views, and as a
 * CoroutineScope whose context comes from the scope field.
 */
public final class MosaicEditFragment extends Fragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StrokeObserver, MosaicAdapterListener, CoroutineScope
{
    public static final int STATIC_ZERO = 0;
    public final String tag = "MosaicEditFragment";
    /**
     * Holds one placeholder ArchiveModel per built-in icon, added in onViewCreated with id -1,
     * empty strings and the drawable id stored in compressionLevel.
     */
    public final ArrayList mosaicItems;
    public AppCompatSeekBar mosaicDegreeSeekbar;
    public AppCompatTextView tvMosaicSizeText;
    public AppCompatSeekBar mMosaicSeekbar;
    public final ContextScope scope;
    /**
     * Undo/redo code read by updateUndoRedoButtons and set from the layer's undo()/redo() results
     * and from onStrokeAdded; it starts at 3, so both buttons are disabled until something is
     * drawn.
     */
    public int mosaicState;
    public AppCompatImageView ivMosaicCompare;
    public EditorHost editorListener;
    public AppCompatImageButton ibMosaicOk;
    public PhotoEditorListener editorController;
    public StickerViewModel mosaicViewModel;
    public RecyclerView mosaicRecycler;
    public com.bumptech.glide.request.RequestOptions mosaicRequest;
    /**
     * Corner radius in pixels used when rounding the thumbnail images in the recycler.
     */
    public int edgeExtend;
    public boolean applied;
    public final int[] mosaicIcons;
    /**
     * Layers of the host's current history step, copied in onCreate; on OK the same list object is
     * attached to the new step as its parts.
     */
    public final ArrayList history;
    public LinearLayoutCompat llMosaicMain;
    public AppCompatImageButton ibMosaicRedo;
    public AppCompatImageButton ibMosaicCancel;
    public AppCompatTextView tvMosaicTitle;
    public AppCompatImageView ivMosaicMore;
    public BlurParams mosaicParams;
    public EditorTheme typeStyle;
    /**
     * Image size in pixels; these defaults stay only when the fragment has no arguments, and they
     * are copied into the LayerShape on OK.
     */
    public int imageWidth= 720;
    public int imageHeight= 1280;
    /**
     * Set to 720 in the constructor, then replaced by the view width argument; it becomes
     * LayerShape.scaleX on OK.
     */
    public float scaleFactorX ;
    public float scaleFactorY = 1280.0f;
    public AppCompatImageView ivMosaicBrush;
    public AppCompatImageView ivMosaicEraser;
    public AppCompatImageButton ibMosaicUndo;
    public int iconColor;
    public int backgroundColor;
    public final ArrayList unusedList1;
    public final ArrayList unusedList2;
    /**
     * Mosaic steps created by OK; the whole list, not just the newest step, is handed to
     * createApplyTasks.
     */
    public final ArrayList pendingProcs ;
    public final app.editor.model3.EffectSelection photoPicker;
    /**
     * Starts as 30 and is converted with dpToPx in onViewCreated; after that the seekbar progress
     * is converted the same way and sent to the controller as the brush size.
     */
    public float strokeWidth;
    /**
     * Opaque black until onViewCreated replaces both seekbar colours with theme resources.
     */
    public int thumbColor;
    public int progressColor;
    /**
     * Adapter position that is selected again when the user switches back from eraser to brush.
     */
    public int savedBrushIndex;
    /**
     * Passed by reference as the bounds of the LayerShape built on OK.
     */
    public RectF mosaicRegion;
    public MosaicAdapter mosaicAdapter;
    /**
     * 0 shows the size seekbar and 1 shows the degree seekbar; the more icon and the size label
     * toggle it.
     */
    public int degreeMode;
    public DownloadDao mosaicDao;
    public final CoroutineErrorHandler historyListener;
    public int unusedCounter;
    public boolean pendingFlag;

    /**
     * Sets defaults that the lifecycle methods later refine: DEFAULT theme, black icons on white,
     * a 720x1280 image and both undo/redo buttons disabled.
     */
    public MosaicEditFragment()
    {
        super();
        mosaicItems = new ArrayList();
        mosaicParams = new BlurParams();
        history = new ArrayList();
        new ArrayList<>();
        new RectF();
        pendingProcs = new ArrayList();
        scaleFactorX = 720.0f;
        photoPicker = new app.editor.model3.EffectSelection();
        strokeWidth = 30.0f;
        thumbColor = -16777216;
        progressColor = -16777216;
        mosaicRegion = new RectF();
        degreeMode = 0;
        mosaicIcons = new int[]{
                R.drawable.ic_mosaic_square,
                R.drawable.ic_mosaic_triangle,
                R.drawable.ic_mosaic_hexagon
        };
        historyListener = new CoroutineErrorHandler(this);
        // Combines a SupervisorJob with the main dispatcher, so coroutines started in this scope
        // run on the UI thread and one failing child does not cancel its siblings.
        scope = new ContextScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getMain()));
        typeStyle = EditorTheme.DEFAULT;
        iconColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        mosaicState = 3;
        unusedList1 = new ArrayList();
        unusedList2 = new ArrayList();
    }

    /**
     * Binds every control and then wires data in order: it builds the thumbnail adapter, gets the
     * DAO and the fragment-scoped view model, sets the initial tool and button state, adds the
     * built-in shapes, starts watching the Mosaic table and finally applies the theme colours.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        // Bundle getters return 0 or 0.0 for missing keys, so an argument bundle without these
        // keys overwrites the defaults with zeros.
        if (bundle != null) {
            imageWidth = bundle.getInt("key_image_width");
            imageHeight = bundle.getInt("key_image_height");
            scaleFactorX = bundle.getFloat("key_view_width");
            scaleFactorY = bundle.getFloat("key_view_height");
        }
        View brushView = view.findViewById(R.id.editor_mosaic_brush);
        ivMosaicBrush = (AppCompatImageView) brushView;
        View eraserView = view.findViewById(R.id.editor_mosaic_eraser);
        ivMosaicEraser = (AppCompatImageView) eraserView;
        View recyclerView = view.findViewById(R.id.editor_mosaic_recycler);
        mosaicRecycler = (RecyclerView) recyclerView;
        View seekbarView = view.findViewById(R.id.editor_mosaic_seekbar);
        mMosaicSeekbar = (AppCompatSeekBar) seekbarView;
        View cancelView = view.findViewById(R.id.editor_mosaic_cancel);
        ibMosaicCancel = (AppCompatImageButton) cancelView;
        View okView = view.findViewById(R.id.editor_mosaic_ok);
        ibMosaicOk = (AppCompatImageButton) okView;
        View titleView = view.findViewById(R.id.editor_mosaic_title);
        tvMosaicTitle = (AppCompatTextView) titleView;
        View undoView = view.findViewById(R.id.editor_mosaic_undo);
        ibMosaicUndo = (AppCompatImageButton) undoView;
        View redoView = view.findViewById(R.id.editor_mosaic_redo);
        ibMosaicRedo = (AppCompatImageButton) redoView;
        View compareView = view.findViewById(R.id.editor_mosaic_compare);
        ivMosaicCompare = (AppCompatImageView) compareView;
        View mainView = view.findViewById(R.id.editor_mosaic_main);
        llMosaicMain = (LinearLayoutCompat) mainView;
        View sizeTextView = view.findViewById(R.id.editor_mosaic_size_text);
        tvMosaicSizeText = (AppCompatTextView) sizeTextView;
        View moreView = view.findViewById(R.id.editor_mosaic_more);
        ivMosaicMore = (AppCompatImageView) moreView;
        View degreeSeekbarView = view.findViewById(R.id.editor_mosaic_degree_seekbar);
        mosaicDegreeSeekbar = (AppCompatSeekBar) degreeSeekbarView;
        // A single onClick handles every button by view id; the size label and the more icon share
        // the seekbar toggle.
        ibMosaicCancel.setOnClickListener(this);
        ibMosaicOk.setOnClickListener(this);
        ivMosaicBrush.setOnClickListener(this);
        ivMosaicEraser.setOnClickListener(this);
        mMosaicSeekbar.setOnSeekBarChangeListener(this);
        ibMosaicUndo.setOnClickListener(this);
        ibMosaicRedo.setOnClickListener(this);
        ivMosaicCompare.setOnClickListener(this);
        tvMosaicSizeText.setOnClickListener(this);
        ivMosaicMore.setOnClickListener(this);
        // A press on the compare image also goes to a separate touch dispatcher, in addition to
        // the click listener set above.
        ivMosaicCompare.setOnTouchListener(new TouchDispatcher(0, this));
        Context context = requireContext();
        Object obj = androidx.core.content.ContextCompat.class;
        thumbColor = androidx.core.content.ContextCompat.getColor(context, R.color.editor_white_mode_seekbar_thumb_color);
        progressColor = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_bg_color);
        // Converted here once, after a context exists; the constructor's 30 is only the starting
        // value.
        strokeWidth = EditorUtils.dpToPx(requireContext(), strokeWidth);
        edgeExtend = getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.editor_dual_exposure_size);
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        // Thumbnails are centre-cropped, then rounded by edgeExtend, and loaded at a fixed square
        // size taken from the dimension resource.
        mosaicRequest = requestOptions.transform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(edgeExtend)))
                .override(dimensionPixelSize, dimensionPixelSize);

        // Orientation 0 is horizontal and the list is not reversed; the layout manager is given no
        // context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(null, 0, false);
        mosaicRecycler.setLayoutManager(linearLayoutManager);
        MosaicAdapter mosaicAdapter = new MosaicAdapter(requireContext(), mosaicRequest);
        this.mosaicAdapter = mosaicAdapter;
        mosaicRecycler.setAdapter(mosaicAdapter);
        MosaicAdapter currentAdapter = this.mosaicAdapter;
        // The adapter keeps this fragment as its callback target, so shape picks come back through
        // MosaicAdapterListener.
        currentAdapter.pendingHolder = this;
        mosaicDao = StickerDatabaseHolder.getInstance(getActivity()).getDao();

        Application application = requireActivity().getApplication();
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(this, factory);
        // AndroidViewModelFactory creates the StickerViewModel with the application; because the
        // owner is this fragment, the model lasts as long as the fragment, not the activity.
        mosaicViewModel = (StickerViewModel) provider.get(StickerViewModel.class);

        // The brush is the starting tool, matching the layer's default non-eraser state.
        ivMosaicBrush.setSelected(true);
        ivMosaicEraser.setSelected(false);
        updateUndoRedoButtons();
        // mosaicParams is public and can be replaced, so it is recreated before its filter type is
        // set to MOSAIC.
        if (mosaicParams == null) {
            mosaicParams = new BlurParams();
        }
        mosaicParams.setFilterType(FilterType.MOSAIC);
        mosaicDegreeSeekbar.setOnSeekBarChangeListener(new SeekBarDispatcher(1, this));
        int[] icons = this.mosaicIcons;
        int length = icons.length;
        // Adds built-in shapes in icon order: square, triangle, hexagon.
        for (int i = 0; i < length; i++) {
            ArchiveModel archiveModel = new ArchiveModel(-1L, "", "");
            archiveModel.compressionLevel = icons[i];
            archiveModel.entryCount = 0;
            mosaicItems.add(archiveModel);
        }
        StickerViewModel stickerViewModel = mosaicViewModel;
        DownloadDao downloadDao = stickerViewModel.getDao();

        // Reads every row of the Mosaic table with no bound arguments.
        androidx.room.RoomSQLiteQuery roomSQLiteQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Mosaic ", 0);
        // Room's invalidation tracker re-runs the query each time the Mosaic table changes and
        // posts the rows; observing with the view lifecycle owner stops updates once the view is
        // destroyed.
        downloadDao.database.getInvalidationTracker().createLiveData(new String[]{"Mosaic"}, false, new MaterialQueryCallable(downloadDao, roomSQLiteQuery, 14))
                .observe(getViewLifecycleOwner(), new LiveDataObserver(1, this));

        // Colours are changed only for non-default themes; SRC_ATOP tints just the drawn pixels of
        // the thumb and track, and the white undo, redo and compare icons replace the defaults.
        if (typeStyle != EditorTheme.DEFAULT) {
            llMosaicMain.setBackgroundColor(backgroundColor);
            tvMosaicSizeText.setTextColor(iconColor);
            AppCompatSeekBar sizeSeekbar = mMosaicSeekbar;
            Drawable thumbDrawable = sizeSeekbar.getThumb();
            if (thumbDrawable != null) {
                thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable = sizeSeekbar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }
            ivMosaicBrush.setColorFilter(iconColor);
            ivMosaicEraser.setColorFilter(iconColor);
            ibMosaicCancel.setColorFilter(iconColor);
            ibMosaicOk.setColorFilter(iconColor);
            tvMosaicTitle.setTextColor(iconColor);
            ivMosaicCompare.setImageResource(R.mipmap.ic_contrast_white);
            ibMosaicUndo.setImageResource(R.drawable.editor_btn_undo_white);
            ibMosaicRedo.setImageResource(R.drawable.editor_btn_redo_white);
        }
    }

    /**
     * Sets applied before anything else, so the later onDestroyView does not repeat this teardown.
     * It then puts the controller back into white-balance mode, refreshes the host's history list
     * from the current image data and hides this panel.
     */
    public final void finishMosaicEdit() {
        applied = true;
        PhotoEditorListener editorController = this.editorController;
        if (editorController != null) {
            editorController.enterWhiteBalanceMode();
        }
        EditorHost editorListener = this.editorListener;
        if (editorListener != null) {
            // The host is assumed to be a PhotoEditorActivity; any other EditorHost would throw
            // ClassCastException here.
            PhotoEditorActivity activity = (PhotoEditorActivity) editorListener;
            EditableLayer procsListener = activity.getImageProcsCtrlListener();
            activity.refreshHistoryList(procsListener.getImageData(), true);
            activity.hidePanel(this);
        }
    }

    // 1: only redo enabled, 2: only undo enabled, 3: both disabled, otherwise both enabled
    public final void updateUndoRedoButtons() {
        // Worked values: the initial 3 disables both buttons; after a stroke, onStrokeAdded sets
        // 2, enabling undo only; an undo that returns 1 enables only redo.
        int state = this.mosaicState;
        if (state != 1) {
            if (state == 2) {
                ibMosaicRedo.setEnabled(false);
                ibMosaicUndo.setEnabled(true);
                return;
            }
            if (state == 3) {
                ibMosaicUndo.setEnabled(false);
                ibMosaicRedo.setEnabled(false);
                return;
            }
            ibMosaicUndo.setEnabled(true);
            ibMosaicRedo.setEnabled(true);
            return;
        }
        ibMosaicRedo.setEnabled(true);
        ibMosaicUndo.setEnabled(false);
    }

    /**
     * Dispatches on the clicked view id; the undo and redo branches write the returned state back
     * into mosaicState.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        int defaultState = 0;
        Integer state = null;
        if (id == R.id.editor_mosaic_brush) {
            ivMosaicBrush.setSelected(true);
            ivMosaicEraser.setSelected(false);
            MosaicAdapter currentAdapter = this.mosaicAdapter;
            int brushIndex = this.savedBrushIndex;
            // The old selection is saved before it is overwritten, so both the newly selected row
            // and the previous row are rebound and their highlight updates.
            currentAdapter.previousPosition = currentAdapter.selectedPosition;
            currentAdapter.selectedPosition = brushIndex;
            currentAdapter.notifyItemChanged(brushIndex);
            currentAdapter.notifyItemChanged(currentAdapter.previousPosition);
            PhotoEditorListener currentController = editorController;
            if (currentController != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                if (imageLayer != null) {
                    // Clearing isEraser makes later strokes on the layer paint mosaic again.
                    imageLayer.isEraser = false;
                }
            }
        } else if (id == R.id.editor_mosaic_eraser) {
            ivMosaicBrush.setSelected(false);
            ivMosaicEraser.setSelected(true);
            MosaicAdapter currentAdapter = this.mosaicAdapter;
            currentAdapter.previousPosition = currentAdapter.selectedPosition;
            // Position -1 clears the shape highlight while the eraser is active; the rebind of
            // previousPosition removes the old highlight.
            currentAdapter.selectedPosition = -1;
            currentAdapter.notifyItemChanged(-1);
            currentAdapter.notifyItemChanged(currentAdapter.previousPosition);
            PhotoEditorListener currentController = editorController;
            if (currentController != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                if (imageLayer != null) {
                    imageLayer.isEraser = true;
                }
            }
        } else if (id == R.id.editor_mosaic_ok) {
            // applied is set up front, so hiding the panel afterwards does not make onDestroyView
            // revert anything.
            applied = true;
            PhotoEditorListener currentController = editorController;
            if (currentController != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                if (imageLayer != null) {
                    imageLayer.needsReset = true;
                }
            }
            ArrayList procs = pendingProcs;
            boolean stepAdded;
            // A step is made only when the controller and the host both exist and the layer has
            // drawn paths; otherwise OK acts as a plain close.
            if (currentController != null && editorListener != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                ArrayList paths;
                if (imageLayer != null) {
                    paths = imageLayer.drawnPaths;
                } else {
                    paths = new ArrayList<>();
                }
                if (!paths.isEmpty()) {
                    EditStep step = new EditStep();
                    step.toolType = ToolType.MOSAIC;
                    step.setLayers(new ArrayList<>());
                    // history, the layers copied in onCreate, is shared with the step rather than
                    // copied.
                    step.parts = history;
                    step.curve = mosaicParams;
                    LayerShape shape = new LayerShape(0);
                    shape.width = imageWidth;
                    shape.height = imageHeight;
                    // The shape takes the drawn paths together with the image size and the view
                    // size, likely so the paths can be mapped from view to image coordinates.
                    shape.replaceItems(paths);
                    shape.scaleX = scaleFactorX;
                    shape.scaleY = scaleFactorY;
                    // The shape's stroke width is 10 converted with dpToPx, no matter where the
                    // size seekbar was left.
                    shape.strokeWidth = EditorUtils.dpToPx(getActivity(), 10.0f);
                    app.editor.model3.EffectSelection picker = this.photoPicker;
                    // The shape index and label come from the group and value of the current
                    // EffectSelection.
                    shape.index = picker.group;
                    String label = (String) picker.value;
                    shape.label = label;
                    shape.bounds = mosaicRegion;
                    step.shape = shape;
                    procs.add(step);
                    ((PhotoEditorActivity) editorListener).addHistoryItem(step);
                    stepAdded = true;
                } else {
                    stepAdded = false;
                }
            } else {
                stepAdded = false;
            }
            if (stepAdded) {
                EditorHost host = editorListener;
                if (host != null) {
                    PhotoEditorActivity activity = (PhotoEditorActivity) host;
                    EditableLayer procsListener = activity.getImageProcsCtrlListener();
                    // Every queued step in pendingProcs becomes an apply task, not just the one
                    // just added.
                    activity.onImagesSelected(procsListener.createApplyTasks(procs, false));
                }
                PhotoEditorListener resultController = editorController;
                if (resultController != null) {
                    PhotoEditorActivity editorActivity = resultController.activity;
                    editorActivity.hasEdited = true;
                    SingleImageLayer imageLayer = editorActivity.imageLayer;
                    if (imageLayer != null) {
                        // The layer's stroke width goes back to 10 after applying.
                        imageLayer.setStrokeWidth(10.0f);
                    }
                    editorActivity.setProcessing(false);
                    editorActivity.historyUndoButton.setEnabled(true);
                    // Redo is disabled only when the activity's redoCount is nonzero.
                    if (editorActivity.redoCount != 0) {
                        editorActivity.historyRedoButton.setEnabled(false);
                    }
                    // The edited state shows the compare view (visibility 0 is VISIBLE) and the
                    // toolbar save item.
                    editorActivity.compareVisible = true;
                    editorActivity.originalComparisonView.setVisibility(0);
                    editorActivity.hasEdited = true;
                    editorActivity.hasEdited = true;
                    editorActivity.toolbar.getMenu().findItem(R.id.editor_toolbarMenuSave).setVisible(true);
                }
                finishMosaicEdit();
            } else {
                // With nothing drawn, the layer is still marked for reset so that its paths are
                // discarded, and then the panel closes.
                PhotoEditorListener resultController = editorController;
                if (resultController != null) {
                    SingleImageLayer imageLayer = resultController.activity.imageLayer;
                    if (imageLayer != null) {
                        imageLayer.needsReset = true;
                    }
                }
                finishMosaicEdit();
            }
        } else if (id == R.id.editor_mosaic_cancel) {
            // Cancel only closes the panel; it does not mark the layer for reset or queue a step.
            finishMosaicEdit();
        } else if (id == R.id.editor_mosaic_undo) {
            PhotoEditorListener currentController = editorController;
            if (currentController != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                // When the layer is missing, the state becomes 0, which updateUndoRedoButtons
                // treats as both buttons enabled.
                state = imageLayer != null ? imageLayer.undo() : defaultState;
            }
            mosaicState = state;
            updateUndoRedoButtons();
        } else if (id == R.id.editor_mosaic_redo) {
            PhotoEditorListener currentController = editorController;
            if (currentController != null) {
                SingleImageLayer imageLayer = currentController.activity.imageLayer;
                state = imageLayer != null ? imageLayer.redo() : defaultState;
            }
            mosaicState = state;
            updateUndoRedoButtons();
        } else if (id == R.id.editor_mosaic_more || id == R.id.editor_mosaic_size_text) {
            // Visibility 8 is GONE and 0 is VISIBLE; only one seekbar shows at a time, and the
            // label text names the one shown.
            if (degreeMode == 0) {
                mMosaicSeekbar.setVisibility(8);
                mosaicDegreeSeekbar.setVisibility(0);
                tvMosaicSizeText.setText(R.string.editor_mosaic_degree);
                degreeMode = 1;
            } else {
                mMosaicSeekbar.setVisibility(0);
                mosaicDegreeSeekbar.setVisibility(8);
                tvMosaicSizeText.setText(R.string.fenvaro_size);
                degreeMode = 0;
            }
        }
    }

    /**
     * Handles only user drags; each change is sent with false, and onStopTrackingTouch sends the
     * final value with true.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.strokeWidth = EditorUtils.dpToPx(requireContext(), seekBar.getProgress());
            PhotoEditorListener eVar = this.editorController;
            // Requires a controller; if none was captured in onCreate, a drag throws
            // NullPointerException.
            Objects.requireNonNull(eVar);
            eVar.setBrushSize(this.strokeWidth, false);
        }
    }

    /**
     * Sends the released value once more with true; it reads getProgress rather than a stored
     * value, so it matches the last position.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.strokeWidth = EditorUtils.dpToPx(requireContext(), seekBar.getProgress());
        PhotoEditorListener eVar = this.editorController;
        Objects.requireNonNull(eVar);
        eVar.setBrushSize(this.strokeWidth, true);
    }

    /**
     * A new stroke makes undo possible and clears redo, so the state becomes 2.
     */
    @Override
    public final void onStrokeAdded() {
        this.mosaicState = 2;
        updateUndoRedoButtons();
    }

    /**
     * Runs before onViewCreated and fills what it depends on: the host, the theme, the controller
     * and the layers of the current history step. Only an activity that implements EditorHost is
     * used; it is then cast to PhotoEditorActivity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity context = getActivity();
        if (context instanceof EditorHost) {
            this.editorListener = (EditorHost) context;
        }
        EditorHost host = this.editorListener;
        if (host != null) {
            PhotoEditorActivity activityEs = (PhotoEditorActivity) host;
            EditorTheme typeStyle = activityEs.editorTheme;
            this.typeStyle = typeStyle;
            this.editorController = activityEs.photoEditorListener;
            EditHistory processingHistory = activityEs.getProcessingHistory();

            // When there is no processing history, history stays empty and OK attaches an empty
            // parts list.
            if (processingHistory != null)
            {
                EditStep step = processingHistory.currentItem();
                // Copies the current step's layers, so a step created on OK carries the layers
                // that were already there when the panel opened.
                history.addAll((Collection) step.layers);
            }
        }
        // The WHITE theme resolves its icon and background colours here; onViewCreated applies
        // them because the theme is no longer DEFAULT.
        if (typeStyle == EditorTheme.WHITE) {
            Integer backgroundValue = null;
            Integer iconValue;
            if (context != null) {
                Object obj = androidx.core.content.ContextCompat.class;
                iconValue = androidx.core.content.ContextCompat.getColor(context, R.color.editor_white_mode_color);
            } else {
                iconValue = null;
            }
            iconColor = iconValue;
            if (context != null) {
                Object obj = androidx.core.content.ContextCompat.class;
                backgroundValue = androidx.core.content.ContextCompat.getColor(context, R.color.editor_white);
            }
            backgroundColor = backgroundValue;
        }
    }

    /**
     * Inflates the panel layout without attaching it; the fragment manager adds the returned view
     * to the container.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.editor_fragment_mosaic, container, false);
    }

    /**
     * Gives coroutines launched from this fragment the scope's main-thread supervisor context.
     */
    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.coroutineContext;
    }

    /**
     * When the view goes away without OK or cancel, it does the same teardown as finishMosaicEdit
     * but leaves applied false. In every case, it then switches the editor view out of
     * white-balance mode.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        if (!this.applied) {
            PhotoEditorListener eVar = this.editorController;
            if (eVar != null) {
                eVar.enterWhiteBalanceMode();
            }

            EditorHost host = this.editorListener;
            if (host != null) {
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) host;
                EditableLayer procsListener = photoEditorActivity.getImageProcsCtrlListener();
                photoEditorActivity.refreshHistoryList(procsListener.getImageData(), true);
                photoEditorActivity.hidePanel(this);
            }
        }

        PhotoEditorListener currentController = this.editorController;
        if (currentController != null) {
            EditorView editorView = currentController.activity.editorView;
            if (editorView != null) {
                editorView.setWBalanceMode(false);
            }
        }
    }

    /**
     * Left empty because size changes are handled in onProgressChanged and onStopTrackingTouch.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
