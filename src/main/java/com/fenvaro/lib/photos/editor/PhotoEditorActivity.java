/*
 * Runs the photo editor screen. onCreate reads the launch options, styles the window and binds the
 * views, then initEditorType picks a mode: single image, collage, free layout, poster or splicing.
 * The mode decides which layers are built into the LayerStack that EditorView draws. Tool panels
 * are fragments that slide in and out of the bottom area, and edits reach the bound
 * ProcessingService as tasks through processRequest and onImagesSelected. Undo and redo move a
 * position in EditHistory and re-run tasks on the mode's layer. Picker results, cell drags and
 * saveImage all work on public fields that the panel and callback objects (built with this
 * activity) read and write.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.text.TextWatcher;
import java.lang.ref.WeakReference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import checks.ParamChecks;
import layouts.LayoutViewModel;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import editor.processing.BackgroundContent;
import app.backgrounds.BackgroundCallback;
import app.backgrounds.BackgroundGroup;
import app.backgrounds.BackgroundItem;
import app.backgrounds.BackgroundLoader;
import app.consent.AppViewModel;
import app.consent.EditorDatabaseProvider;
import database.BackgroundDao;

import editor.adapter.ColorAdapter;
import editor.adapter.FreeAdapter;


import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.collage.PhotoSaver;
import app.collage.PresetTask;
import app.layout.model.ImageLoadTask;
import app.collage.RenderStage;
import app.collage.SimpleTask;
import app.collage.TaskBatch;
import config.AdRequestConfig;
import com.fenvaro.lib.photos.editor.view.BorderFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutFragment;
import com.fenvaro.lib.photos.editor.view.EditorOperateFragment;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.view.ExitDialog;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FocusFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperatingFragment;
import com.fenvaro.lib.photos.editor.view.LayerMergePopup;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageSimpleFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MosaicEditFragment;
import com.fenvaro.lib.photos.editor.view.MultipleStickerFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment2;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.lib.photos.editor.view.TextEditorFragment;
import com.fenvaro.lib.photos.editor.view.TuneFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.measurement.ExitHandler;


import seekbar.SeekListener;
import seekbar.SeekParams;

import util.AppPaths;


import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;



import editor.flip.CropTransformer;
import app.filter.EffectProcessor;
import app.editor.ActionClickListener;
import app.editor.text.EditorListener;
import app.editor.options.StrokeObserver;
import options.RatioListener;
import app.sticker.listener.StickerListener;
import app.editor.AnimationEndListener;
import app.editor.text.BackgroundLayer;
import app.editor.text.BackgroundLayer2;
import app.editor.text.BorderSettings;
import app.editor.text.BrushLayer;
import app.editor.transform.ClipImageTool;
import app.collage.CropRatio;
import app.collage.CropView;
import app.editor.text.DualExposureEditLayer;
import app.editor.text.DualExposureLayer;
import app.editor.model3.EditHistory;
import options.EditMode;
import app.editor.model3.EditStep;
import app.collage.EditableLayer;
import app.editor.EditorAnimatorUpdateListener;
import app.editor.EditorCallbacks;
import options.EditorHost;
import app.editor.EditorResultObserver;
import options.EditorTheme;
import app.editor.FinalBitmapHost;
import app.editor.FragmentCallbacks;
import app.editor.text.FreeBackgroundLayer;
import app.editor.text.FreeEffectSplicingLayer;
import app.editor.transform.ImageLayer;
import app.editor.transform.ImageLayer2;
import app.editor.ItemTouchCallback;
import app.editor.LayerHistoryAdapter;
import app.collage.LayerList;
import app.editor.LayerStack;
import app.editor.transform.MirrorImageLayer;
import app.editor.PhotoEditorBridge;
import app.editor.PhotoEditorListener;
import app.collage.PhotoSize;
import app.editor.text.PosterBackgroundLayer;
import app.editor.text.PosterLayer;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.ResultCallback;
import app.editor.SettingsLoadTask;
import app.editor.text.SingleImageLayer;
import app.editor.text.SplicingCoverLayer;
import app.editor.text.SplicingLayer;
import app.mivarex.StickerFragment;
import app.editor.transform.StickerItem;
import app.editor.transform.AbstractStickerItem;
import app.editor.text.StickerLayer;
import app.editor.transform.TextItem;
import app.editor.text.TextLayerController;
import app.editor.model3.ToolType;
import app.gallery.pipeline.ViewController;
import photo.gallery.editor.ui.home.HomeActivity;


import app.editor.util.EditorUtils;
import app.editor.util.MultiModeHelper;



/**
 * The activity implements the listener interfaces itself so it can be handed out directly:
 * onCreate registers it for clicks, for layout changes of the editor container, for the fx seek
 * bar and for the toolbar menu, and onSettingsReady passes it to BackgroundLoader as the loader's
 * callback.
 */
public class PhotoEditorActivity extends AppCompatActivity implements EditorHost, EditorListener, RatioListener, BackgroundCallback, View.OnClickListener,
        View.OnLayoutChangeListener, SeekListener, Toolbar.OnMenuItemClickListener, app.sticker.listener.StickerActionListener {
    // --- Members the tool panels (mosaic, skin smooth, operate, text, filters) call. ---
    /** The editor listener the tool panels talk to (its callbacks do not depend on the mode). */
    public final PhotoEditorListener photoEditorListener = new PhotoEditorListener(this, 0);
    /** Set when a skin-smooth panel closes itself, so its own teardown does not close it again. */
    public boolean panelClosed = false;

    /** The layer that edits the image in the current mode (getActiveEditor). */
    public final editor.EditableLayer getImageProcsCtrlListener() {
        // Returns the layer that matches editorMode. The result is null while the mode is still
        // None (before initEditorType runs) and while that mode's layer has not been created yet.
        return getActiveEditor();
    }

    /** A panel closed (mosaic applied): the tasks stop showing as running. */
    public final void setProcessing(boolean processing) {
        busy = processing;
    }

    /**
     * After the text panel closes: the side panel it was opened over (if any) slides out as well
     * (showPanel), else the history buttons come back.
     */
    public final void switchPanel(Fragment fragment) {
        // A non-null fragment is closed through showPanel, which ends with updateNavVisibility. A
        // null one only refreshes the undo, redo and compare buttons from the history.
        if (fragment != null) {
            showPanel(fragment);
        } else {
            updateNavVisibility();
        }
    }

    /** Adds a text layer holding the styled text (addStyledText). */
    public final void addText(SpannableStringBuilder builder, app.editor.model2.TextStyle style) {
        addStyledText(builder, style);
    }

    /** Runs the image tasks on the preview (onImagesSelected). */
    public final void applyViews(List tasks) {
        onImagesSelected(tasks);
    }

    /** Shows the given layers' results and, if asked, reapplies the history (refreshHistoryList). */
    public final void restoreViews(List list, boolean applyHistory) {
        // Nothing happens when the list is empty or the processing service is not bound yet (see
        // refreshHistoryList).
        refreshHistoryList(list, applyHistory);
    }
    /** Records the applied effect ids with their images (applyStickerLayer). */
    public final void prepareEffects(List requests, ArrayList effects) {
        applyStickerLayer(requests, effects);
    }
    // --- end of the panels' members ---
    public static final int NONE;
    public LinearLayout fxLinear;
    public EditText textInputEdit;
    /**
     * The undo/redo record. historyList holds every step, and each undo or redo rebuilds
     * snapshotList from the first currentPosition entries of it (see onClick). A snapshotSize()
     * above 1 is the test this class uses to show the undo, redo and compare buttons.
     */
    public EditHistory editHistory;
    public EditorScrollView scrollView;
    public AppCompatImageView textKeyboardCancelView;
    public ConstraintLayout mainLayout;
    public LinearLayout textTabLayout;
    public EditorCutoutFragment cutoutFragment;
    public CategoryFragment categoryFragment;
    public ConstraintLayout textInputLayout;
    public RatioFragment ratioFragment;
    public TextEditorFragment textEditorFragment;
    public BorderFragment borderFragment;
    /** The collage border/background/ratio panel opened from the collage tool list. */
    public com.fenvaro.lib.photos.editor.view.CollageEditFragment collageEditFragment;
    /** The drawing hint over the canvas while the brush panel is open; the brush hides it after the first stroke. */
    public View brushHint;
    public InputMethodManager inputMethodManager;
    public LayoutPageSimpleFragment layoutPageSimpleFragment;
    /**
     * Copied from the launch intent (key-contain-eraser) and passed to each new BrushFragment as
     * isContainEraser.
     */
    public boolean containEraser;
    public AbstractStickerItem activeTextItem;
    public CropFragment cropFragment;
    public boolean showStyle;
    public OperateFragment2 collageOperateFragment;
    public BrushFragment brushFragment;
    public LayoutPageFragment layoutPageFragment;
    /**
     * Night-mode bits (uiMode & 0x30) seen by the last applyEditorStyle call. A later non-initial
     * call with the same bits returns without touching the theme.
     */
    public int lastUiMode;
    public Fragment backgroundFragment;
    public FrameLayout bannerAdLayout;
    public LottieAnimationView lottieView;
    public FrameLayout bannerAdBottomLayout;
    /**
     * Taken from AppPaths' cache holder in onCreate. When it is set, a finishWithResult call that
     * has a saved uri also posts EditorGo2HomeEvent and starts HomeActivity.
     */
    public MultiModeHelper homeConfig;
    public LayoutsFragment editorLayoutFragment;
    public FreeOperatingFragment freeOperateFragment;
    public FrameLayout categoryContainer;
    public PosterCoverFragment posterCoverFragment;
    public FrameLayout categoryContentLayout;
    public FilterFragment filterFragment;
    public OperateFragment posterOperateFragment;
    public FrameLayout stickerFragmentLayout;
    public template.TextElement textElement;
    public EditorPanel editorPanel;
    public FrameLayout freeFragmentLayout;
    public TextItem editingTextItem;
    public EditorOperateFragment splicingOperateFragment;
    public FrameLayout fragmentLayouts;
    public DualExposureEditLayer dualExposureEditLayer;
    /**
     * Visible window frame height from the previous adjustTextTabForKeyboard measurement. 0 means
     * no baseline has been taken yet, so the next measurement only records one.
     */
    public int lastWindowHeight;
    public DualExposureLayer dualExposureLayer;
    /**
     * The panel currently shown in the bottom content area. showFragment and showStickerFragment
     * set it, showPanel and hidePanel clear it, and onBackPressed closes it when it is not the
     * CategoryFragment.
     */
    public Fragment pendingFragment;
    /**
     * Uris of the images being edited, held as a raw ArrayList of Uri. It comes from the
     * extra-image-uris extra or, when that is missing, from the intent data. Picker results
     * overwrite entries in place, so the positions keep matching the layers' own uri lists.
     */
    public ArrayList imageUris;
    public FrameLayout categoryFloatLayout;
    public int defaultFreeImageSize;
    public FrameLayout categoryPanelLayout;
    public SharedPreferences preferences;
    public String intentUri;
    public BackgroundLayer backgroundLayer;
    public ConstraintLayout bottomPanel;
    public String intentFrom;
    /**
     * Output folder from key-save-path. It is replaced by the settings screen's save_path when
     * that screen reports a change, and it is handed to PhotoSaver on every save.
     */
    public String savePath;
    public String intentAction;
    public Toolbar toolbar;
    public String downloadTipTitle;
    public AppCompatImageView toolbarTitle;
    public String downloadTipContent;
    public FragmentManager fragmentManager;
    public String jumpAppTipTitle;
    public EditorView editorView;
    public RecyclerView historyList;
    /**
     * The collage cell that a replace-picker result (request code 4) targets. Its uri path decides
     * which imageUris entries are overwritten.
     */
    public ImageLayer selectedCollageItem;
    public ProgressBar loadingProgress;
    public effect.EffectItem firstEffect;
    /**
     * The poster element that a replace-picker result (request code 10) targets, matched by its
     * imageUri path.
     */
    public ClipImageTool selectedPosterItem;
    public FrameLayout editorContainer;
    public effect.EffectItem secondEffect;
    /**
     * The splicing cell that a replace-picker result (request code 11) targets, matched by its
     * imageUri path.
     */
    public ImageLayer2 selectedSplicingItem;
    public FrameLayout saveContentLayout;
    public effect.EffectItem thirdEffect;
    public float pendingScale;
    public EditorGestureFrameLayout gestureLayout;
    public effect.EffectItem fourthEffect;
    /**
     * The drag shadow of a cell being moved. While isDragging is set, onTouchEvent passes each
     * move event to it, and ACTION_UP sets it back to null.
     */
    public ShapeView shapeView;
    /**
     * Holds every layer that editorView draws. onCreate creates it, makes its layers list the
     * layerManager, and sets the editor view as its callback.
     */
    public LayerStack layerStack;
    public splicing.EditorLayout editorLayout;
    public String selectPath;
    /**
     * A separate LayerStack created for each save. It is handed to the save task together with the
     * JSON written from layerStack, and onDestroy drops its host reference.
     */
    public LayerStack saveLayerStack;
    public FreeEffectSplicingLayer freeLayer;
    public app.editor.transform.Overlay selectedLayerItem;
    /**
     * The same list object as layerStack.layers. Layers in every mode are added through it.
     */
    public LayerList layerManager;
    public FreeBackgroundLayer freeBackgroundLayer;
    public ImageButton historyExpandButton;
    public ImageButton historyUndoButton;
    /**
     * The free-layout item that a replace-picker result (request code 8) targets, matched by its
     * imageUri path.
     */
    public MirrorImageLayer selectedFreeItem;
    public PosterBackgroundLayer posterBackgroundLayer;
    public String stickerGroupName;
    public ImageButton historyRedoButton;
    public PosterLayer posterLayer;
    public AppCompatImageView originalComparisonView;
    public SplicingCoverLayer splicingTextLayer;
    public SplicingLayer splicingLayer;
    public StickerListener stickerListener;
    /**
     * Display size in pixels. initEditorType reads it only when newMultiple is off, and
     * screenWidth is one of the inputs of the single-image output size in saveImage.
     */
    public int screenWidth;
    public EditorCurvesView curveView;
    public BackgroundLayer2 splicingBackgroundLayer;
    public int screenHeight;
    public CropControllerView cropView;
    public ImageView touchPointView;
    public BorderSettings collageLayer;
    public com.fenvaro.lib.photos.editor.brush.BrushMarker brushListener;
    /**
     * saveImage divides this by the editor's longer side to scale the single-image background, and
     * showCropPanel hands it to the crop controller.
     */
    public int saveImageSize;
    public ImageView textClearView;
    public SingleImageLayer imageLayer;
    public StrokeObserver strokeObserver;
    public String imagePath;
    public ImageView textKeyboardOkView;
    /**
     * The image processing service; every render task goes through its dispatchRequest. onCreate
     * binds it through serviceConnection, and most callers check it for null first.
     */
    public ProcessingService processingService;
    public options.CustomModeListener backgroundLoadListener;
    public AppCompatTextView textSizeView;
    public SaveFragment saveListener;
    public TextEditorFragment textEditorListener;
    public IndicatorSeekBar fxSeekBar;
    public SaveFragment saveFragment;
    /**
     * The platform's status_bar_height dimension, or 0 when that resource is not found.
     */
    public int statusBarHeight;
    public AppCompatTextView fxText;
    public UiHandler uiHandler;
    /** While set, EditorCallbacks postpones the poster/splicing panel through message 5. */
    public boolean delayHideEnabled = false;
    /** Taps on text items in quick succession, and whether the last tap was taken by an item. */
    public int textTapCount = 0;
    public boolean tapHandled = false;
    public long lastTapTime = 0L;
    public boolean textPanelClosed = false;
    public boolean textReselected = false;
    /** The bottom panel is refreshed once it is ready and enabled, if a refresh was asked for. */
    public boolean pendingBottomRefresh = false;
    public boolean bottomPanelReady = false;
    /** Keeps the poster and free-layout panels open while set. */
    public boolean panelLocked = false;
    /** The gallery had loaded before the editor opened (no loading animation then). */
    public boolean galleryLoaded = false;
    /** 0 picks the working size for the screen, else for a large output. */
    public int sizeMode = 0;
    public int targetSize;
    /** Whether the float panel was open when the operate panel took its place. */
    public boolean restorePanelOnClose = false;
    public boolean layoutInitLoad = true;
    /** The rotation of the picked cell when its operate panel opened. */
    public float currentDegree;
    /** Animation and input switches the layer callbacks set while panels slide. */
    public boolean skipAnimation = false;
    public boolean skipLayerAnim = false;
    public boolean selectionLocked = false;
    public boolean keepVisible = false;
    public boolean inputLocked = false;
    /** Gestures on the canvas are allowed (off while white balance picks a point). */
    public boolean canOperate = true;
    /** The single image's first load has just arrived. */
    public boolean isFirstLoad = false;
    /** A panel slide is running; a sticker added meanwhile is scrolled to once it ends. */
    public boolean animating = false;
    public AbstractStickerItem selectedSticker;
    public boolean stickerPending = false;
    /** The layouts panel slides open once the category panel has gone. */
    public boolean shouldAnimateLayouts = false;
    public boolean layoutsAnimationPending = false;
    /** The text item tapped last; a second tap on it opens the text panel. */
    public TextItem lastSelectedText;
    public boolean fragmentOpen = false;
    public boolean busy = false;
    /** The last layout results of each mode, as the layouts view model delivered them. */
    public app.shape.EffectSet posterResult;
    public app.shape.EffectSet splicingResult;
    public app.shape.EffectSet collageResult;
    public app.shape.EffectSet freeResult;
    public boolean pendingSplicing = false;
    public String imageFormat;
    public boolean skipTouch = false;
    public Fragment activeFragment = null;
    /**
     * Stays None until initEditorType chooses a mode. getActiveEditor returns null for None.
     */
    public EditMode editorMode = EditMode.None;
    /**
     * onCreate overwrites this with key_editor_type, which is null when the extra is absent.
     * initEditorType sets it to single, free or collage when it picks one of those modes.
     */
    public String editorType = "single";
    public EditorTheme editorTheme = EditorTheme.DEFAULT;
    public String editorStyle = "default";
    public String functionType = "photoEditor";
    public int jumpAppIcon = -1;
    public boolean removePromotion = false;
    public boolean addingText = false;
    public boolean followSystem = false;
    public boolean immersiveStatusBar = false;
    /**
     * Time of the last ACTION_UP, or of the moment onResume turned keep-screen-on on. UiHandler
     * message 3 compares it with screenOffTimeout. It is -1 before either has happened.
     */
    public long lastTouchTime = -1L;
    /**
     * Set when message 3 drops the keep-screen-on flag. The next ACTION_UP sets the flag again and
     * restarts the once-a-second check.
     */
    public boolean keepScreenOnPending = false;
    public boolean panelVisible = false;
    public boolean compareHiddenByPanel = false;
    public boolean layersHiddenOnPause = false;
    /**
     * Output settings: the long side in pixels, the format name and the quality. The defaults are
     * replaced by the settings screen's result (request code 6), and saveImage may lower saveSize
     * for long splicing images.
     */
    public int saveSize = 1920;
    public String saveFormat = "JPEG";
    public int saveQuality = 100;
    public boolean compareHiddenByBalance = false;
    public boolean isDragging = false;
    public float touchOffsetY = 0.0F;
    /**
     * Pixels scrolled per move event by autoScrollOnDrag while a splicing cell is dragged near the
     * top or bottom. onCreate reads it from a dimension.
     */
    public int scrollStep = 0;
    public boolean layoutApplied = false;
    public boolean itemTouched = false;
    public int selectPosition = 0;
    public boolean layoutReset = false;
    /**
     * Counts how far undo has stepped back that redo can take again. Undo raises it while it is
     * below count − 1 and caps it at count. Redo lowers it, never below 0.
     */
    public int redoCount = 0;
    public int ratioIndex = 0;
    public int brushLayerCount = 0;
    public int toolbarHeight = 0;
    /**
     * True until the first processRequest. prepareEditorContent uses it, together with
     * newMultiple, to record the ORIGIN step only once. processRequest never shows the compare
     * button for the first request.
     */
    public boolean firstRequest = true;
    /**
     * saveImage sets this so the save task's processRequest does not bring the compare button
     * back. processRequest clears it after every request.
     */
    public boolean savingRequest = false;
    public boolean compareVisible = false;
    /**
     * While this is set, undo and redo taps are ignored. onStart clears it and shows the overlay
     * layers again.
     */
    public boolean pausedForResult = false;
    public boolean textEditing = false;
    public long lastSaveTime = 0L;
    public boolean dialogShowing = false;
    public int currentPage = 1;
    public boolean scrollLocked = false;
    // Set by the editor scroll view on each scroll; skipScrollCallback keeps the splicing cover open for one scroll.
    public boolean scrollChanged = false;
    public boolean skipScrollCallback = false;
    public boolean editTextFromPanel = false;
    public boolean pickingImage = false;
    public boolean showCompareAfterRequest = false;
    public boolean focusFirstShow = true;
    public boolean posterChanged = false;
    public boolean stickerChanged = false;
    public boolean textInputShowing = false;
    /**
     * Theme colours, black text on white by default. applyEditorStyle replaces both from resources
     * for the white or default style.
     */
    public int themeTextColor = -16777216;
    public int themeBackgroundColor = -1;
    public int layoutIndex = 0;
    public boolean loadAds = true;
    public boolean keepExif = false;
    /**
     * System screen-off timeout in milliseconds, read in onResume. It is 0 when the setting cannot
     * be read.
     */
    public int screenOffTimeout = 0;
    /**
     * Set only while onResume reads the timeout setting. onResume skips the read while it is set.
     */
    public boolean readingTimeout = false;
    public boolean largeSize = false;
    public boolean privateDirectory = false;
    /**
     * Device class, set from a helper call in onCreate (the default here is 3). At 0 or below, a
     * single image layer is limited to 3000 × 3000. Levels 1 and 2 enlarge the splicing preview in
     * initEditorType. The value also goes to computeTargetSize and to the settings screen.
     */
    public int deviceLevel = 3;
    /**
     * Once set, back shows the exit dialog instead of leaving at once. Menu taps, toolbar title
     * taps, every touch that reaches onTouchEvent, and the poster and splicing modes set it.
     */
    public boolean hasEdited = false;
    public boolean editorReady = true;
    public boolean showSetting = true;
    public boolean settingChanged = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Long-side limit for preview renders, written into the service before each request.
     * initEditorType replaces it with the shorter screen side, a cutout result with that image's
     * longer side, and history steps with their recorded value.
     */
    public int maxPreviewSize = 1080;
    /**
     * When false, dispatchTouchEvent swallows every touch. saveImage stores its argument here.
     */
    public boolean touchEnabled = true;
    /**
     * Whether a single image keeps a transparent background. When set, the background layer shows
     * no colour and single-mode saves are PNG. initEditorType switches it off for multi-image,
     * poster and splicing modes.
     */
    public boolean transparentBackground = true;
    /**
     * Always true, set in the constructor, so onStepsAdded always shows the compare button.
     */
    public final boolean layoutAlwaysVisible;
    /**
     * Set while an undo or redo render is pending, so further taps are ignored. In multi-image
     * modes it is cleared straight away; in single mode UiHandler message 8 clears it when the
     * render arrives.
     */
    public boolean historyBusy;
    public boolean goBeauty;
    /**
     * The constructor sets this to true, then onCreate takes key_is_new_multiple (default false)
     * and forces it off for the single editor type. When it is on, the toolbar title and lottie
     * view are hidden and the float layouts panel slides with the other panels.
     */
    public boolean newMultiple;
    public boolean domestic;
    public boolean beautyApplied;
    public boolean cutoutApplied;
    public boolean filterApplied;
    public int categoryFunctionType;
    public boolean adShown;
    public boolean useCutoutLib;
    public boolean mergeSave;
    public boolean skipBackgroundLoad;
    public boolean floatPanelShown;
    public boolean firstLaunch;
    public boolean restoreFloatPanel;
    public boolean floatPanelLocked;
    /**
     * Passed to bindService in onCreate and to unbindService in onDestroy.
     */
    public final ProcessingConnection serviceConnection;
    public final FragmentCallbacks fragmentCallbacks;
    public final EditorCallbacks editorCallbacks;
    /**
     * Callback objects created once in the constructor, each holding this activity and, for the
     * listeners, a mode number that picks its behaviour. Layers and panels receive specific
     * instances: editorCallbacks2 drives brush items, editorCallbacks5 the splicing cover layer,
     * editorListener3 a new poster background layer, editorListener12 sticker layers' touches, and
     * editorBridge the text, sticker and brush layers.
     */
    public final EditorCallbacks editorCallbacks2;
    public PhotoEditorBridge editorBridge;
    public final PhotoEditorListener editorListener1;
    public final PhotoEditorListener editorListener2;
    public final EditorCallbacks editorCallbacks3;
    public final PhotoEditorBridge editorBridge2;
    public final PhotoEditorListener editorListener3;
    public final PhotoEditorListener editorListener4;
    public final EditorCallbacks editorCallbacks4;
    public final PhotoEditorBridge editorBridge3;
    public final PhotoEditorListener editorListener5;
    public final EditorCallbacks editorCallbacks5;
    public final PhotoEditorBridge editorBridge4;
    public final PhotoEditorListener editorListener6;
    public final PhotoEditorListener editorListener7;
    public final EditorCallbacks editorCallbacks6;
    public final PhotoEditorBridge editorBridge5;
    public final PhotoEditorListener editorListener8;
    public final PhotoEditorListener editorListener9;
    public final EditorCallbacks editorCallbacks7;
    public final PhotoEditorBridge editorBridge6;
    public final PhotoEditorListener editorListener10;
    public final PhotoEditorListener editorListener11;
    public EditorCallbacks editorCallbacks8;
    public PhotoEditorBridge editorBridge7;
    public final PhotoEditorListener editorListener12;
    public PhotoEditorListener editorListener13;
    public final PhotoEditorBridge editorBridge8;
    public final PhotoEditorListener editorListener14;
    public final PhotoEditorListener editorListener15;
    /**
     * Serves as both listener and lifecycle of each save task built in saveImage. onDestroy sets
     * it to null.
     */
    public ResultCallback resultCallback;

    static {
        NONE = 0;
    }

    /**
     * Every callback object receives this activity here, before onCreate runs. The view fields
     * stay null until onCreate binds them.
     */
    public PhotoEditorActivity() {
        layoutAlwaysVisible = true;
        historyBusy = false;
        goBeauty = false;
        this.newMultiple = true;
        this.domestic = false;
        beautyApplied = false;
        cutoutApplied = false;
        filterApplied = false;
        categoryFunctionType = -1;
        adShown = false;
        useCutoutLib = false;
        mergeSave = false;
        skipBackgroundLoad = false;
        floatPanelShown = false;
        firstLaunch = true;
        restoreFloatPanel = false;
        floatPanelLocked = false;
        new ArrayList<>();
        serviceConnection = new ProcessingConnection(this);
        fragmentCallbacks = new FragmentCallbacks(0, this);
        editorCallbacks = new EditorCallbacks(this);
        editorCallbacks2 = new EditorCallbacks(this);
        editorBridge = new PhotoEditorBridge(this);
        editorListener1 = new PhotoEditorListener(this, 7);
        editorListener2 = new PhotoEditorListener(this, 8);
        editorCallbacks3 = new EditorCallbacks(this);
        editorBridge2 = new PhotoEditorBridge(this);
        editorListener3 = new PhotoEditorListener(this, 0);
        editorListener4 = new PhotoEditorListener(this, 0);
        editorCallbacks4 = new EditorCallbacks(this);
        editorBridge3 = new PhotoEditorBridge(this);
        editorListener5 = new PhotoEditorListener(this, 1);
        editorCallbacks5 = new EditorCallbacks(this);
        editorBridge4 = new PhotoEditorBridge(this);
        editorListener6 = new PhotoEditorListener(this, 1);
        editorListener7 = new PhotoEditorListener(this, 2);
        editorCallbacks6 = new EditorCallbacks(this);
        editorBridge5 = new PhotoEditorBridge(this);
        editorListener8 = new PhotoEditorListener(this, 2);
        editorListener9 = new PhotoEditorListener(this, 3);
        editorCallbacks7 = new EditorCallbacks(this);
        editorBridge6 = new PhotoEditorBridge(this);
        editorListener10 = new PhotoEditorListener(this, 3);
        editorListener11 = new PhotoEditorListener(this, 4);
        editorCallbacks8 = new EditorCallbacks(this);
        editorBridge7 = new PhotoEditorBridge(this);
        editorListener12 = new PhotoEditorListener(this, 4);
        editorListener13 = new PhotoEditorListener(this, 5);
        editorBridge8 = new PhotoEditorBridge(this);
        editorListener14 = new PhotoEditorListener(this, 5);
        editorListener15 = new PhotoEditorListener(this, 6);
        resultCallback = new ResultCallback(this);
    }

    /**
     * Sets both sides to -1, which is MATCH_PARENT. The cast needs FrameLayout.LayoutParams, so
     * the view passed in must sit inside a FrameLayout.
     */
    public static void matchParent(FrameLayout layout) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Builds the editing content once the images and the mode are known. Single mode, and
     * new-multiple mode before its first request, first records an ORIGIN step. Poster, splicing,
     * collage and free modes ask LayoutViewModel for layouts for the image count and receive them
     * in EditorResultObserver modes 1 to 4. One image in any other mode gets a SingleImageLayer.
     * Nothing happens when imageUris is null.
     */
    public static void prepareEditorContent(PhotoEditorActivity activity) {
        if (activity.imageUris != null) {
            // && binds tighter than ||, so this is true in Single mode always, and otherwise only
            // in new-multiple mode before its first processRequest.
            if (activity.editorMode == EditMode.Single || activity.newMultiple && activity.firstRequest) {
                EditStep originStep = new EditStep();
                originStep.toolType = ToolType.ORIGIN;
                originStep.setLayers(new ArrayList<>());
                originStep.points = activity.imageUris;
                originStep.outputWidth = activity.imageWidth;
                originStep.outputHeight = activity.imageHeight;
                originStep.maxEdge = activity.maxPreviewSize;
                // addHistoryItem overwrites points with a fresh copy of imageUris, and it stores
                // nothing while editHistory is null.
                activity.addHistoryItem(originStep);
            }
            EditMode mode = activity.editorMode;
            // Poster and splicing are checked before the image count, so a single image can still
            // open in those modes.
            if (mode == EditMode.Poster) {
                ((LayoutViewModel) new ViewModelProvider(activity).get(LayoutViewModel.class)).getPosterLayouts(activity.imageUris.size(), activity.domestic)
                        .observe(activity, new EditorResultObserver(activity, 1));
            } else if (mode == EditMode.Splicing) {
                ((LayoutViewModel) new ViewModelProvider(activity).get(LayoutViewModel.class)).getSplicingItems(activity.imageUris.size())
                        .observe(activity, new EditorResultObserver(activity, 2));
            } else if (activity.imageUris.size() == 1) {
                Uri uri = (Uri) activity.imageUris.get(0);
                // The output format follows the mime type of the source file.
                if (!TextUtils.isEmpty(activity.imagePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is read, so no pixels are decoded; the call returns null and
                    // outMimeType carries the type. outMimeType is null if the file cannot be
                    // read, and that case falls into the jpeg branch.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.imagePath, options);
                    String outMimeType = options.outMimeType;
                    // Only PNG keeps a transparent background. For example, a .png source saves as
                    // png with transparency, a webp source saves as webp, and jpeg or any other
                    // type saves as jpeg; all non-PNG results are opaque.
                    if ("image/png".equals(outMimeType)) {
                        activity.transparentBackground = true;
                        activity.saveFormat = "png";
                    } else if ("image/webp".equals(outMimeType)) {
                        activity.saveFormat = "webp";
                        activity.transparentBackground = false;
                    } else if ("image/jpeg".equals(outMimeType)) {
                        activity.saveFormat = "jpeg";
                        activity.transparentBackground = false;
                    } else {
                        activity.saveFormat = "jpeg";
                        activity.transparentBackground = false;
                    }
                } else {
                    activity.saveFormat = "jpeg";
                    activity.transparentBackground = false;
                }
                if (activity.editHistory != null) {
                    ParamChecks.e("uri", uri);
                }
                SingleImageLayer newLayer = new SingleImageLayer(activity, activity.layerStack);
                activity.imageLayer = newLayer;
                // Devices at level 0 or below get a fixed 3000 × 3000 limit. All others use the
                // editor view's current maximum size.
                if (activity.deviceLevel <= 0) {
                    newLayer.maxWidth = 3000;
                    newLayer.maxHeight = 3000;
                } else {
                    int maxWidth = activity.editorView.getMaxWidth();
                    int maxHeight = activity.editorView.getMaxHeight();
                    newLayer.maxWidth = maxWidth;
                    newLayer.maxHeight = maxHeight;
                }
                SingleImageLayer imageLayer = activity.imageLayer;
                imageLayer.imageUri = uri;
                imageLayer.listener = activity;
                // The layer joins the layer list with this activity as its listener, which was set
                // just above.
                activity.layerManager.addLayer(imageLayer);
                CropControllerView cropView = activity.cropView;
                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(activity.imageLayer);
                }
                activity.imageLayer.getClass();
                CropControllerView cropView2 = activity.cropView;
                if (cropView2 != null) {
                    cropView2.setOnCropParamsChangeListener(activity.imageLayer);
                }
                String groupName = activity.stickerGroupName;
                // A sticker group from the launch intent (key_sticker_group_name) opens the
                // sticker panel right away.
                if (groupName != null) {
                    activity.showStickerFragment(groupName);
                }
            } else if (activity.imageUris.size() > 1) {
                // Two or more images outside poster and splicing mode: only Collage and Free
                // request layouts. With no images, nothing is built.
                EditMode multiMode = activity.editorMode;
                if (multiMode == EditMode.Collage) {
                    ((LayoutViewModel) new ViewModelProvider(activity).get(LayoutViewModel.class)).getCollageLayouts(activity.imageUris.size())
                            .observe(activity, new EditorResultObserver(activity, 3));
                } else if (multiMode == EditMode.Free) {
                    ((LayoutViewModel) new ViewModelProvider(activity).get(LayoutViewModel.class)).getFreeLayouts(activity.imageUris.size())
                            .observe(activity, new EditorResultObserver(activity, 4));
                }
            }
        }
    }

    /**
     * Closes the side panels of the layout screens. removeFragment skips its transaction while a
     * collage operate panel is open, but the six references are cleared either way.
     */
    public static void releaseFragments(PhotoEditorActivity activity) {
        activity.removeFragment(activity.pendingFragment);
        activity.removeFragment(activity.borderFragment);
        activity.removeFragment(activity.layoutPageSimpleFragment);
        activity.removeFragment(activity.ratioFragment);
        activity.removeFragment(activity.layoutPageFragment);
        activity.removeFragment(activity.backgroundFragment);
        activity.pendingFragment = null;
        activity.borderFragment = null;
        activity.layoutPageSimpleFragment = null;
        activity.ratioFragment = null;
        activity.layoutPageFragment = null;
        activity.backgroundFragment = null;
    }

    /**
     * Points the poster background layer at a layout. An existing layer is re-laid out in place;
     * otherwise a new one is created, given editorListener3 and added to the layer list. In both
     * cases the layer is sized to the editor container and a BackgroundContent task (kind 2) for
     * the text is sent with the layer as its lifecycle.
     */
    public static void applyPosterText(PhotoEditorActivity activity, String text, template.LayoutDocument style) {
        PosterBackgroundLayer posterLayer = activity.posterBackgroundLayer;
        ViewController task;
        if (posterLayer != null) {
            View container = activity.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = posterLayer.layoutBounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterBackgroundLayer textLayer = activity.posterBackgroundLayer;
            textLayer.customImage = false;
            textLayer.path = text;
            textLayer.setPosterLayout(style);
            PosterBackgroundLayer requestLayer = activity.posterBackgroundLayer;
            task = new BackgroundContent(requestLayer.context, text, 2);
            task.lifecycle = requestLayer;
        } else {
            PosterBackgroundLayer newLayer = activity.posterBackgroundLayer = new PosterBackgroundLayer(activity, activity.layerStack);
            View container = activity.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = newLayer.layoutBounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterBackgroundLayer textLayer = activity.posterBackgroundLayer;
            textLayer.customImage = false;
            textLayer.path = text;
            textLayer.setPosterLayout(style);
            PosterBackgroundLayer requestLayer = activity.posterBackgroundLayer;
            requestLayer.editor = activity.editorListener3;
            task = new BackgroundContent(requestLayer.context, text, 2);
            task.lifecycle = requestLayer;
            activity.layerManager.addLayer(requestLayer);
        }
        activity.processRequest(task);
    }

    /**
     * Applies a splicing template. It records the layout and position, sets the editor ratio for
     * dirty layouts, and lays out the cells. It then gives the background layer its top padding,
     * bottom band and image or colour, and finally hands the cover text to applyEditorLayout.
     */
    public static void applySplicingLayout(PhotoEditorActivity activity, splicing.EditorLayout layout, String text, int position,
            boolean scrollToTop) {
        activity.layoutApplied = true;
        if (scrollToTop) {
            activity.scrollView.setScrollY(0);
        }
        activity.selectPosition = position;
        activity.editorLayout = layout;
        int layoutWidth = layout.width;
        int layoutHeight = layout.height;
        EditorView view = activity.editorView;
        // Only a dirty layout changes the ratio. For example, a 1080 × 1920 layout gives a ratio
        // of 0.5625.
        if (view != null && layout.isDirty) {
            view.setRadio(layoutWidth * 1.0F / layoutHeight);
        }
        activity.splicingLayer.setShape(layout, true);
        BackgroundLayer2 background = activity.splicingBackgroundLayer;
        if (background != null) {
            String layoutPath = layout.backgroundImage;
            background.useTemplates = layout.isDirty;
            background.paddingTop = activity.splicingLayer.getScaledLastOffset();
            BackgroundLayer2 backgroundLayer = activity.splicingBackgroundLayer;
            SplicingLayer splicing = activity.splicingLayer;
            RectF cropRect = splicing.bounds;
            float borderWidth;
            // lastHeight is in template units and is scaled by the drawn width over the template
            // width. For example, bounds 540 wide, a shape 1080 wide and lastHeight 200 give a
            // bottom band of 100. Without bounds or a shape, lastHeight is used unscaled.
            if (cropRect != null && splicing.shape != null) {
                float scale = cropRect.width() / splicing.shape.width;
                borderWidth = splicing.lastHeight * scale;
            } else {
                borderWidth = splicing.lastHeight;
            }
            backgroundLayer.bottomHeight = borderWidth;
            if (!TextUtils.isEmpty(layoutPath)) {
                BackgroundLayer2 target = activity.splicingBackgroundLayer;
                target.showColor = false;
                // Background images are read from the app's assets under
                // editor_splicing/layouts2/.
                String assetPath = "editor_splicing/layouts2/" + layout.backgroundImage;
                target.backgroundPath = assetPath;
                if (!TextUtils.isEmpty(assetPath)) {
                    target.tiledBitmap = EditorUtils.loadAssetBitmap(target.assets, assetPath);
                }
                target.recycle();
            } else {
                // With no background image, the layout's colour string is parsed by
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // read.
                BackgroundLayer2 target = activity.splicingBackgroundLayer;
                target.showColor = true;
                String color = layout.backgroundColor;
                target.customImage = false;
                target.color = Color.parseColor(color);
                target.recycle();
            }
        }
        activity.applyEditorLayout(text, layout);
    }

    /** Shows or hides the float panel's container (editor_categoryFloatFragment). */
    public final void setCategoryFloatVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE, as everywhere in this class.
        categoryFloatLayout.setVisibility(visible ? 0 : 8);
    }

    /**
     * Opens the layouts panel in the float container. replace keeps a single panel there, the
     * custom animations slide it in and out, and commitAllowingStateLoss lets the transaction run
     * even after the activity state has been saved.
     */
    public static void showCategoryFloatFragment(PhotoEditorActivity activity) {
        activity.categoryFloatLayout.setVisibility(0);
        activity.updateCompareVisibility();
        activity.categoryFragment.setSelection(0, true);
        activity.floatPanelShown = true;
        FragmentManager manager = activity.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        activity.activeFragment = activity.editorLayoutFragment = new LayoutsFragment();
        activity.categoryFloatLayout.setBackgroundColor(0);
        Bundle bundle = new Bundle();
        // The LayoutsFragment reads these arguments: image count, new-multiple flag, preselected
        // path and position, domestic flag and immersive status bar.
        bundle.putInt("imageSize", activity.imageUris.size());
        bundle.putBoolean("isNewMultiple", activity.newMultiple);
        bundle.putString("key_select_path", activity.selectPath);
        bundle.putInt("layoutSelectPosition", activity.selectPosition);
        bundle.putBoolean("key_is_domestic", activity.domestic);
        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
        activity.editorLayoutFragment.setArguments(bundle);
        transaction.setCustomAnimations(photo.gallery.editor.R.anim.editor_anim_category_float_enter,
                photo.gallery.editor.R.anim.editor_anim_category_float_exit, 0, 0);
        transaction.replace(photo.gallery.editor.R.id.editor_categoryFloatFragment, activity.editorLayoutFragment, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts the background catalogue load and tells the editor view how much height it has. Then,
     * per mode, it sets the toolbar title, the gesture and scroll switches, and the mode's
     * background layer.
     */
    public static void onSettingsReady(PhotoEditorActivity activity) {
        // The background catalogue is loaded on a worker thread at most once per task. The loading flag
        // marks it as started.
        if (!activity.skipBackgroundLoad) {
            BackgroundLoader loadTask = new BackgroundLoader(activity, activity);
            if (!loadTask.loading) {
                loadTask.loading = true;
                new Thread(loadTask).start();
            }
        }
        int actionBarHeight = activity.getResources()
                .getDimensionPixelOffset(photo.gallery.editor.R.dimen.editor_heightActionBar);
        EditorView view = activity.editorView;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Real display height minus the status bar and three action bar heights. For example, 2400
        // − 80 − 3 × 168 = 1816 px.
        view.setScreenHeight(metrics.heightPixels - activity.statusBarHeight - actionBarHeight * 3);
        EditMode mode = activity.editorMode;
        if (mode == EditMode.Collage) {
            activity.initCutoutLayer();
            activity.toolbar.setTitle(photo.gallery.editor.R.string.editor_collage);
            activity.gestureLayout.setCanOperate(false);
            activity.scrollView.setCanScroll(false);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
        } else if (mode == EditMode.Free) {
            LayerStack stack = activity.layerStack;
            // The null check on freeBackgroundLayer stops a second call from adding another
            // background layer. The new layer starts as plain white (-1) with the first image as
            // its photo source.
            if (stack != null && activity.layerManager != null && activity.freeBackgroundLayer == null) {
                (activity.freeBackgroundLayer = new FreeBackgroundLayer(activity, stack)).setShowColor(true);
                FreeBackgroundLayer background = activity.freeBackgroundLayer;
                background.customImage = false;
                background.color = -1;
                background.recycle();
                ArrayList uris = activity.imageUris;
                if (uris != null && uris.get(0) != null) {
                    FreeBackgroundLayer blurBackground = activity.freeBackgroundLayer;
                    String firstUri = ((Uri) activity.imageUris.get(0)).toString();
                    blurBackground.sampleIndex = -1;
                    blurBackground.quality = 1;
                    blurBackground.uri = firstUri;
                }
                activity.layerManager.addLayer(activity.freeBackgroundLayer);
                activity.layerManager.updateVisibility(1);
            }
            activity.toolbar.setTitle(photo.gallery.editor.R.string.editor_free_collage);
            activity.scrollView.setCanScroll(false);
            activity.gestureLayout.setCanOperate(false);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
        } else if (mode == EditMode.Single) {
            activity.initCutoutLayer();
            activity.toolbar.setTitle(photo.gallery.editor.R.string.fenvaro_whichEdit);
            activity.toolbar.setClickable(false);
            activity.toolbarTitle.setVisibility(8);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
            activity.gestureLayout.setCanOperate(true);
            activity.scrollView.setCanScroll(false);
        } else if (mode == EditMode.Poster) {
            // Poster and splicing count as edited from the start, so back goes through the exit
            // dialog.
            activity.hasEdited = true;
            activity.gestureLayout.setCanOperate(false);
            activity.toolbar.setTitle(photo.gallery.editor.R.string.editor_poster);
            ArrayList uris = activity.imageUris;
            if (uris != null && uris.size() == 1) {
                activity.toolbarTitle.setVisibility(8);
                activity.toolbar.setClickable(false);
            }
            activity.scrollView.setCanScroll(false);
            matchParent(activity.scrollView);
            matchParent(activity.gestureLayout);
        } else if (mode == EditMode.Splicing) {
            activity.hasEdited = true;
            // Splicing is the only mode whose scroll view scrolls; gestures on the canvas stay
            // off.
            activity.scrollView.setCanScroll(true);
            activity.gestureLayout.setCanOperate(false);
            LayerStack stack = activity.layerStack;
            if (stack != null && activity.layerManager != null && activity.splicingBackgroundLayer == null) {
                BackgroundLayer2 background = new BackgroundLayer2(activity, stack);
                activity.splicingBackgroundLayer = background;
                background.showColor = true;
                background.customImage = false;
                background.color = -1;
                background.recycle();
                ArrayList uris = activity.imageUris;
                if (uris != null) {
                    activity.splicingBackgroundLayer.imageSize = uris.size();
                }
                activity.layerManager.addLayer(activity.splicingBackgroundLayer);
                activity.layerManager.updateVisibility(1);
            }
            activity.toolbar.setTitle(photo.gallery.editor.R.string.intl_function_name_filmstrip);
            matchParent(activity.scrollView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.editorView.getLayoutParams());
            // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, so the long splicing canvas hangs
            // from the top of the scroll view.
            params.gravity = 49;
            params.width = -1;
            params.height = -1;
            activity.editorView.setLayoutParams(params);
        }
        // New-multiple mode hides the text title and the lottie view in every mode.
        if (activity.newMultiple) {
            activity.toolbar.setTitle("");
            activity.lottieView.setVisibility(8);
        }
    }

    /**
     * Any open panel hides undo and redo. With none, updateNavVisibility decides from the history.
     */
    public static void updateNavButtons(PhotoEditorActivity activity, Fragment fragment) {
        if (fragment != null) {
            activity.historyRedoButton.setVisibility(8);
            activity.historyUndoButton.setVisibility(8);
        } else {
            activity.updateNavVisibility();
        }
    }

    /**
     * Starts adding a new text item. It shows the cover panel, takes the current text item out of
     * editing, opens the input bar with the keyboard, and adds a fresh TextLayerController whose
     * single item holds the placeholder hint until the user confirms.
     */
    public static void openTextInput(PhotoEditorActivity activity) {
        // Text entry starts only when showOpenInDialog allows it for the current function and intent
        // settings.
        if (EditorUtils.showOpenInDialog(activity, activity.functionType, activity.intentUri, activity.intentFrom,
                activity.downloadTipTitle, activity.downloadTipContent, activity.imageUris, activity.jumpAppTipTitle,
                activity.jumpAppIcon, activity.editorMode.toString(), activity.intentAction,
                activity.privateDirectory)) {
            EditorPanel panel = activity.editorPanel;
            if (panel != null) {
                panel.showCoverPanel(200, true);
            }
            activity.addingText = true;
            EditableLayer currentLayer = activity.layerManager.currentLayer;
            if (currentLayer instanceof TextLayerController) {
                TextItem textItem = ((TextLayerController) currentLayer).findTextLayer();
                if (textItem != null) {
                    textItem.setEditState(16);
                    textItem.updateLayout();
                }
            }
            activity.textInputLayout.setAlpha(1.0F);
            activity.textInputLayout.setVisibility(0);
            activity.textSizeView.setVisibility(8);
            activity.textKeyboardCancelView.setVisibility(0);
            // Input is capped at 999 characters.
            activity.textInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
            activity.textInputEdit.setText("");
            activity.textInputEdit.setFocusable(true);
            activity.textInputEdit.setFocusableInTouchMode(true);
            activity.textInputEdit.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.textInputEdit, 0);
            SpannableStringBuilder hint = new SpannableStringBuilder(activity.getResources()
                    .getString(photo.gallery.editor.R.string.fenvaro_type_something));
            activity.textInputEdit.setHint(hint);
            activity.layerManager.getClass();
            // The hint comes from a string resource. When it is non-empty it also becomes the new
            // item's visible text, and stays so until OK replaces it.
            if (!TextUtils.isEmpty(hint)) {
                TextLayerController textLayer = new TextLayerController(activity, activity.layerStack);
                textLayer.setListener(activity.editorBridge);
                activity.layerManager.addLayer(textLayer);
                TextItem textItem = new TextItem(textLayer);
                textItem.collage = activity.collageLayer != null;
                textItem.host = activity;
                if (!TextUtils.isEmpty(hint)) {
                    textItem.append(hint);
                    textLayer.selectable = true;
                    textLayer.addChild(textItem);
                    textLayer.textLayer = textItem;
                    activity.originalComparisonView.setVisibility(0);
                }
            }
            // Centres the scroll view on the middle of the long canvas. For example, an editor
            // 4000 px high in a 1600 px scroll view gives scrollY = 2000 − 800 = 1200.
            if (activity.editorMode == EditMode.Splicing) {
                activity.scrollView.setScrollY(
                        activity.editorView.getEditorHeight() / 2 - activity.scrollView.getHeight() / 2);
            }
        }
    }

    /**
     * Opens the cutout background dialog for the given image. It passes the current bitmap's size,
     * or 0 × 0 when no bitmap is loaded.
     */
    public static void showCutoutBackground(PhotoEditorActivity activity, String path) {
        activity.getClass();
        CutoutBackgroundFragment fragment = new CutoutBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", path);
        Bitmap bitmap = activity.imageLayer.bitmap;
        bundle.putInt("key_image_width", bitmap != null ? bitmap.getWidth() : 0);
        Bitmap sourceBitmap = activity.imageLayer.bitmap;
        bundle.putInt("key_image_height", sourceBitmap != null ? sourceBitmap.getHeight() : 0);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "EditorCutoutBackgroundFragment");
        fragment.setFinishCallback(fragment.getFinishResultCallback());
    }

    /**
     * Adds a sticker as a StickerLayer of its own. In splicing mode it is placed a third of the
     * editor width from the left and the same distance below the current scroll; other modes keep
     * the layer's default placement. A preview task renders the sticker when the layer asks for
     * one, and any canvas gesture in progress is cancelled.
     */
    public final void addImageLayer(media.model.GenericModel source, int type) {
        r5.StickerData sticker = new r5.StickerData(source);
        StickerLayer stickerLayer = new StickerLayer(this, layerStack);
        if (editorMode == EditMode.Splicing) {
            // For example, an editor 900 wide at scrollY 2000 puts the sticker at (300, 2300).
            float x = editorView.getEditorWidth() / 3;
            float y = scrollView.getScrollY() + x;
            stickerLayer.defaultFlag = false;
            stickerLayer.lastX = x;
            stickerLayer.lastY = y;
        }
        boolean isCollage = collageLayer != null;
        stickerLayer.extraList.add(sticker);
        StickerItem stickerItem = new StickerItem(stickerLayer, sticker);
        stickerItem.owner2 = stickerLayer;
        stickerItem.flip = type;
        boolean centered = stickerLayer.defaultFlag;
        if (!centered) {
            stickerItem.pendingTranslate = true;
            float x = stickerLayer.lastX;
            float y = stickerLayer.lastY;
            stickerItem.translateX = x;
            stickerItem.translateY = y;
        }
        stickerItem.pendingCenter = centered;
        stickerItem.collage = isCollage;
        stickerLayer.addChild(stickerItem);
        ViewController task;
        // The render task exists only when the layer asks for a preview; otherwise no request is
        // sent.
        if (stickerLayer.needsPreview) {
            task = new app.sticker.StickerContent(this, sticker);
            task.lifecycle = stickerItem;
        } else {
            task = null;
        }
        this.layerManager.addLayer(stickerLayer);
        stickerLayer.setListener(stickerListener);
        stickerLayer.touchHandler = editorListener12;
        stickerLayer.setListener(editorBridge);
        compareVisible = true;
        if (task != null) {
            processRequest(task);
        }
        // The button is hidden for now, but compareVisible makes later updateNavVisibility and
        // showPanel calls show it again.
        originalComparisonView.setVisibility(8);
        EditorGestureFrameLayout gesture = gestureLayout;
        // A canvas pinch or drag in progress is ended so it does not move the image under the new
        // sticker.
        if (gesture.gestureActive) {
            gesture.clearGestures();
            gestureLayout.setCanOperate(false);
        }
    }

    /**
     * Closes a panel held in the sticker container and returns to normal editing. Canvas scaling
     * comes back, and in single mode gestures return unless a layer reports itself busy. The
     * toolbar slides back, and the panel's exit is animated.
     */
    public final void showPanel(Fragment fragment) {
        editorView.setCanScale(true);
        if (editorMode == EditMode.Single) {
            if (hasBusyLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        }
        if (compareVisible) {
            originalComparisonView.setVisibility(0);
        }
        // Clearing these lets onBackPressed and dismissPanels see that no panel is open.
        pendingFragment = null;
        activeFragment = null;
        stickerListener = null;
        animateToolbar(true);
        panelVisible = false;
        // Runs from 0 to the sticker container height over 400 ms. EditorAnimatorUpdateListener
        // (mode 2) applies each value together with the fragment.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, stickerFragmentLayout.getHeight() * 1.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(new EditorAnimatorUpdateListener(this, fragment, 2));
        animator.start();
        updateNavVisibility();
    }

    /**
     * Nothing happens when a drag starts; onSeekChange and onSeekStop read the value.
     */
    @Override
    public final void onSeekStart() {}

    /**
     * Resets the text panel's slider to 50 when it has moved. The number shown is the progress
     * minus baseTextOffset; for example, an offset of 30 shows 20.
     */
    public final void resetTextEditorProgress() {
        TextEditorFragment fragment = textEditorFragment;
        if (fragment != null && fragment.textSizeProgress != 50) {
            fragment.textSizeProgress = 50;
            fragment.transparencySeek.setProgress(50);
            fragment.transparencyValue.setText("" + (fragment.textSizeProgress - fragment.baseTextOffset));
        }
    }

    /**
     * Turns white-balance point picking on or off. The editor view switches mode, any canvas
     * gesture is ended, and the compare button is hidden while picking and shown again afterwards
     * if picking hid it.
     */
    public final void setWhiteBalanceMode(boolean enabled) {
        EditorView view = this.editorView;
        if (view != null) {
            view.setWBalanceMode(enabled);
        }
        if (enabled) {
            EditorGestureFrameLayout gesture = gestureLayout;
            if (gesture.gestureActive) {
                gesture.clearGestures();
                gestureLayout.setCanOperate(false);
            }
        }
        // Picking hides a visible compare button and records that it did so.
        if (enabled && originalComparisonView.getVisibility() == 0) {
            originalComparisonView.setVisibility(8);
            compareHiddenByBalance = true;
        } else if (compareHiddenByBalance) {
            // Turning picking off shows the button again, but only when picking was what hid it.
            originalComparisonView.setVisibility(0);
        }
    }

    /**
     * Opens the sticker panel for a group. It builds a StickerFragment with the group and theme
     * colours and turns off canvas scaling and single-mode gestures. It then adds the panel to the
     * sticker container, slides the toolbar away, hides the undo, redo and compare buttons, and
     * points every sticker layer at the panel.
     */
    public final void showStickerFragment(String groupName) {
        boolean immersive = immersiveStatusBar;
        int unusedCount = StickerFragment.NO_SELECTION;
        Bundle bundle = new Bundle();
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean("isImmersiveStatusBar", immersive);
        bundle.putBoolean("key_is_from_editor", true);
        StickerFragment fragment = new StickerFragment();
        fragment.setArguments(bundle);
        String style = editorStyle;
        int textColor = themeTextColor;
        int backgroundColor = themeBackgroundColor;
        fragment.styleType = style;
        fragment.foregroundColor = textColor;
        fragment.backgroundColor = backgroundColor;
        activeFragment = fragment;
        stickerListener = fragment;
        EditorView view = this.editorView;
        int index = 0;
        view.setCanScale(false);
        if (editorMode == EditMode.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearGestures();
        }
        pendingFragment = fragment;
        stickerFragmentLayout.setAlpha(0.0F);
        stickerFragmentLayout.setVisibility(0);
        FragmentManager manager = this.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(photo.gallery.editor.R.id.editor_sticker_fragment_layout, fragment, null);
        transaction.commitAllowingStateLoss();
        animateToolbar(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, categoryContainer.getHeight() * 1.0F);
        // The duration equals the container height in milliseconds, so a 600 px container animates
        // for 600 ms.
        animator.setDuration(categoryContainer.getHeight());
        animator.addUpdateListener(new AnimationEndListener(this, 2));
        animator.start();
        historyRedoButton.setVisibility(8);
        historyUndoButton.setVisibility(8);
        originalComparisonView.setVisibility(8);
        // Every existing sticker layer, not just new ones, reports to the open panel.
        int size = this.layerManager.size();
        for (; index < size; index++) {
            EditableLayer layer = this.layerManager.getLayer(index);
            if (layer instanceof StickerLayer) {
                ((StickerLayer) layer).setListener(stickerListener);
            }
        }
        // Splicing keeps the editor view's layer type; the other modes switch it in
        // updateLayerType.
        if (editorMode != EditMode.Splicing) {
            updateLayerType(fragment);
        }
    }

    /**
     * The compare button is shown only when the history has more than one snapshot. Nothing
     * changes while editHistory is null.
     */
    public final void updateCompareVisibility() {
        EditHistory history = editHistory;
        if (history != null) {
            if (history.snapshotSize() > 1) {
                compareVisible = true;
                originalComparisonView.setVisibility(0);
            } else {
                compareVisible = false;
                originalComparisonView.setVisibility(8);
            }
        }
    }

    /**
     * Sends one task to the service with the current preview limit. After the first request, a
     * normal request shows the compare button if showCompareAfterRequest is set, and a save
     * request never does. Both flags are reset every time, including when the service is not
     * bound.
     */
    public final void processRequest(ViewController task) {
        ProcessingService service = this.processingService;
        if (service != null) {
            service.maxDimension = maxPreviewSize;
            service.dispatchRequest(task);
        }
        // Skipped for the very first request.
        if (!firstRequest) {
            View compareView = originalComparisonView;
            if (compareView != null && !savingRequest && showCompareAfterRequest) {
                compareView.setVisibility(0);
            }
        }
        firstRequest = false;
        savingRequest = false;
    }

    /**
     * Sends render tasks. A single task goes out as it is, and several are wrapped in a
     * preview-stage TaskBatch whose listener does nothing. A null or empty list sends nothing; any
     * other list also shows the compare button.
     */
    public final void onImagesSelected(List tasks) {
        if (tasks != null && tasks.size() > 0) {
            processingService.maxDimension = maxPreviewSize;
            // More than one task goes out as a single batch request instead of one request per
            // task.
            if (tasks.size() > 1) {
                TaskBatch batch = new TaskBatch(RenderStage.Preview);
                batch.setListener((task, code) -> { });
                batch.addAll(tasks);
                processingService.dispatchRequest(batch);
            } else {
                processingService.dispatchRequest((ViewController) tasks.get(0));
            }
            View compareView = originalComparisonView;
            if (compareView != null) {
                compareView.setVisibility(0);
            }
        }
    }

    /**
     * Removes a panel without animation. The removal is skipped while the collage operate panel is
     * open and before the fragment manager is set.
     */
    public final void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = this.fragmentManager;
            if (manager != null && collageOperateFragment == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Builds the output settings and sends the save task. With touchEnabled it first checks
     * storage access and opens SaveFragment; without it the save runs with no UI. The output size
     * is chosen per mode, the layer stack is written to JSON, and a SimpleTask carries the JSON, a
     * fresh LayerStack and the settings to the service, reporting to resultCallback.
     */
    public final void saveImage(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        boolean isSingle = true;
        // Marks the next processRequest as a save so that it does not show the compare button.
        savingRequest = true;
        if (touchEnabled) {
            int sdkInt = Build.VERSION.SDK_INT;
            int granted;
            // Storage access is only requested before Android 14.
            if (sdkInt < 34) {
                if (sdkInt < 33) {
                    int writeState = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readState = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
                    // Below API 33, either storage permission is enough. When neither is held,
                    // permission is requested with code 1 and this call returns; the save is not
                    // retried here.
                    if (writeState == 0 || readState == 0) {
                        granted = 1;
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                        granted = 0;
                    }
                } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0) {
                    granted = 1;
                } else {
                    // API 33 needs READ_MEDIA_IMAGES instead. When it is missing, it is requested
                    // and the save stops here.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1);
                    granted = 0;
                }
            } else {
                // API 34 and later ask for nothing before saving.
                granted = 1;
            }
            if (granted == 0) {
                return;
            }
            // The lottie view is hidden and the save container shown before SaveFragment is added
            // to it.
            lottieView.setVisibility(8);
            saveContentLayout.setVisibility(0);
            boolean domestic = this.domestic;
            String type = editorType;
            int functionTypeId = categoryFunctionType;
            SaveFragment fragment = new SaveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("save_type", 0);
            bundle.putBoolean("key_is_domestic", domestic);
            bundle.putString("key_editor_type", type);
            bundle.putInt("keyCategoryFunctionType", functionTypeId);
            fragment.setArguments(bundle);
            saveFragment = fragment;
            saveListener = fragment;
            FragmentManager manager = this.fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(photo.gallery.editor.R.id.editor_save_content, saveFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        PhotoSaver saveParams = new PhotoSaver(this.savePath);
        EditMode mode = editorMode;
        EditMode singleMode = EditMode.Single;
        // Non-single modes start from a square preset, and the mode branches below replace it.
        if (mode != singleMode) {
            setOutputSize(saveParams, CropRatio.OneToOne);
        }
        // singleOutput is true only in Single mode.
        saveParams.singleOutput = editorMode != singleMode ? false : isSingle;
        if (mergeSave) {
            saveParams.tag = "merge";
        }
        EditorView view = this.editorView;
        // A collage without a fixed ratio scales its background by the larger of preset width over
        // editor width and preset height over editor height. For example, a 1920 × 1920 preset on
        // a 960 × 960 editor gives scale 2.
        if (view != null && view.getRatio() == null && backgroundLayer != null && collageLayer != null) {
            androidx.core.util.Pair<Integer, Integer> size = PhotoSize.P1920.convert(CropRatio.OneToOne);
            float max = Math.max((size.first).intValue() * 1.0F / this.editorView.getEditorWidth(),
                    (size.second).intValue() * 1.0F / this.editorView.getEditorHeight());
            backgroundLayer.scale = max;
        }
        EditorView view2 = this.editorView;
        // A single image without a ratio gets scale = saveImageSize / longer editor side. For
        // example, 3000 / 1000 = 3.
        if (view2 != null && view2.getRatio() == null && backgroundLayer != null && this.imageLayer != null) {
            float maxSide = Math.max(this.editorView.getEditorWidth(), this.editorView.getEditorHeight());
            backgroundLayer.scale = saveImageSize / maxSide;
        }
        try {
            saveParams.quality = saveQuality;
            // A transparent single image always saves as PNG, whatever saveFormat says.
            if (transparentBackground && editorMode == singleMode) {
                saveParams.format = saveParams.setFormatByName("PNG");
            } else {
                saveParams.format = saveParams.setFormatByName(saveFormat);
            }
            // Single mode passes the source uri, the keep-EXIF option and the interactive flag on
            // to the saver.
            if (editorMode == singleMode) {
                ArrayList uris = imageUris;
                if (uris != null && uris.get(0) != null) {
                    saveParams.sourceUri = (Uri) imageUris.get(0);
                    saveParams.keepExif = keepExif;
                    saveParams.interactive = touchEnabled;
                }
            }
            EditorView view3 = this.editorView;
            if (view3 != null) {
                CropRatio ratio = view3.getRatio();
                EditMode currentMode = editorMode;
                // Free layouts are saved at the 2:3 preset. Poster and splicing follow the
                // editor's aspect (the last branch below), and collage uses the editor ratio or
                // 1:1.
                if (currentMode == EditMode.Free) {
                    setOutputSize(saveParams, CropRatio.TwoToThree);
                } else if (currentMode != EditMode.Poster && currentMode != EditMode.Splicing) {
                    if (currentMode == singleMode) {
                        float aspect = this.editorView.getEditorWidth() * 1.0F / this.editorView.getEditorHeight();
                        int width = this.imageWidth;
                        int height = this.imageHeight;
                        int level = this.deviceLevel;
                        boolean large = this.largeSize;
                        // computeTargetSize gives the long side, and the short side follows the
                        // editor's aspect. For example, 2000 with aspect 0.75 gives 1500 × 2000,
                        // and 2000 with aspect 1.5 gives 2000 × 1333.
                        int outWidth = EditorUtils.computeTargetSize(width, height, level, screenWidth, large, touchEnabled);
                        int outHeight;
                        if (aspect >= 1.0F) {
                            outHeight = (int) (outWidth / aspect);
                        } else {
                            outHeight = outWidth;
                            outWidth = (int) (outWidth * aspect);
                        }
                        // The chosen size is also stored on the image layer.
                        SingleImageLayer imageLayer = this.imageLayer;
                        if (imageLayer != null) {
                            imageLayer.singleWidth = outWidth;
                            imageLayer.singleHeight = outHeight;
                        }
                        saveParams.setPhotoSize(outWidth, outHeight);
                    } else {
                        setOutputSize(saveParams, ratio == null ? CropRatio.OneToOne : ratio);
                    }
                } else {
                    // Poster and splicing: a wide canvas keeps saveSize as its height (1920 with
                    // aspect 1.5 gives 2880 × 1920), and a tall one keeps it as its width.
                    float aspect = this.editorView.getEditorWidth() * 1.0F / this.editorView.getEditorHeight();
                    if (aspect >= 1.0F) {
                        int size = this.saveSize;
                        saveParams.setPhotoSize((int) (size * aspect), size);
                    } else {
                        if (editorMode == EditMode.Splicing) {
                            float maxArea = this.editorView.getMaxWidth() * this.editorView.getMaxHeight();
                            int size = this.saveSize;
                            // Long splicing images are reduced when they exceed the editor's pixel budget.
                            if (size * size / aspect > maxArea) {
                                // For example, saveSize 1920, aspect 0.25 and maxArea 9,000,000:
                                // 1920² / 0.25 = 14,745,600 is too large, but 1166400 (1080²) /
                                // 0.25 = 4,665,600 fits, so the output becomes 1080 × 4320. A
                                // saveSize of 1080 or less, or a canvas too long even at 1080,
                                // drops to 720. The field itself changes, so later saves keep the
                                // smaller size.
                                this.saveSize = size <= 1080 || 1166400 / aspect > maxArea ? 720 : 1080;
                                Toast.makeText(this,
                                        getResources().getString(photo.gallery.editor.R.string.editor_over_max_size_tip),
                                        0).show();
                            }
                        }
                        int size = this.saveSize;
                        saveParams.setPhotoSize(size, (int) (size / aspect));
                    }
                }
            }
            // The on-screen stack is written as JSON; that text is what the save task receives as
            // its content, and it is also logged.
            StringWriter writer = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(writer);
            LayerStack stack = layerStack;
            if (stack != null) {
                stack.serialize(jsonWriter);
            }
            jsonWriter.close();
            String serialized = writer.toString();
            writer.close();
            Log.d("PhotoEditorActivity", "Save : " + serialized);
            // A new LayerStack is made for every save and becomes the save host's editorView. The
            // host is capped at the editor view's maximum size.
            saveLayerStack = new LayerStack(getApplication(), this);
            FinalBitmapHost saveTask = new FinalBitmapHost(saveParams);
            int maxWidth = this.editorView.getMaxWidth();
            int maxHeight = this.editorView.getMaxHeight();
            saveTask.maxWidth = maxWidth;
            saveTask.maxHeight = maxHeight;
            LayerStack saveStack = saveTask.editorView = saveLayerStack;
            // The save result comes back through resultCallback, which is both the task's listener
            // and its lifecycle.
            ViewController task = new SimpleTask(serialized, saveStack, saveTask, saveParams);
            task.setListener(resultCallback);
            task.lifecycle = resultCallback;
            processRequest(task);
        } catch (IOException e) {}
    }

    /**
     * When the seek bar is released, strength = progress / 100 (75 gives 0.75). The original-art
     * filter re-applies its selected item. In modes other than Single the current filter is
     * re-applied here, because onSeekChange re-applies during the drag only in Single mode.
     */
    @Override
    public final void onSeekStop(IndicatorSeekBar bar) {
        FilterFragment fragment = filterFragment;
        if (fragment != null) {
            fragment.strength = bar.getProgress() / 100.0F;
            if (fragment.originArtActive) {
                fragment.applyItem(fragment.selectedItem);
            } else if (((PhotoEditorActivity) fragment.editorHost).editorMode != EditMode.Single) {
                fragment.reapplyCurrent();
            }
        }
    }

    /**
     * Leaves the editor. With a saved uri, the result is RESULT_OK (-1) carrying the uri and the
     * go-home extras, and when homeConfig is set the home screen is started too. With null, only
     * finish() runs and no result is set here.
     */
    public final void finishWithResult(Uri uri) {
        ProcessingService service = this.processingService;
        if (service != null) {
            cache.ResourceCache cache = service.imageCache;
            // First, the cached steps of every edited image are cleared from the service's cache.
            for (Uri imageUri : (ArrayList<Uri>) imageUris) {
                ArrayList steps = cache.obtain(imageUri).entries;
                if (steps != null) {
                    steps.clear();
                }
            }
        }
        if (uri != null) {
            if (homeConfig != null) {
                EventBus.getDefault().post(new event.EditorGo2HomeEvent());
                startActivity(new Intent(this, HomeActivity.class));
            }
            Intent intent = new Intent();
            intent.putExtra("key_go_home", true);
            intent.putExtra("key_go_home_type", "saveBack");
            intent.setData(uri);
            setResult(-1, intent);
        }
        finish();
    }

    /**
     * Creates the single-image background layer, skipping this when the layer already exists or
     * the stack is missing. It gets a background resource that depends on the theme, then either a
     * transparent background or a white colour, and joins the layer list.
     */
    public final void initCutoutLayer() {
        LayerStack stack = layerStack;
        if (stack != null && this.layerManager != null && backgroundLayer == null) {
            BackgroundLayer background = new BackgroundLayer(this, stack);
            backgroundLayer = background;
            if (editorTheme == EditorTheme.DEFAULT) {
                background.setBackgroundResource(photo.gallery.editor.R.drawable.editor_cutout_bg_black);
            } else {
                background.setBackgroundResource(photo.gallery.editor.R.mipmap.editor_cutout_bg);
            }
            // Transparent: no colour is shown and isTransparent takes transparentBackground.
            // Opaque: the colour is shown as white (-1).
            if (transparentBackground) {
                BackgroundLayer first = backgroundLayer;
                first.showColor = false;
                first.isTransparent = false;
                first.customImage = false;
                first.color = -1;
                first.recycle();
                BackgroundLayer second = backgroundLayer;
                second.isTransparent = transparentBackground;
                second.showColor = false;
                second.customImage = false;
                second.recycle();
            } else {
                BackgroundLayer first = backgroundLayer;
                first.isTransparent = false;
                first.showColor = false;
                first.customImage = false;
                first.recycle();
                BackgroundLayer second = backgroundLayer;
                second.showColor = true;
                second.isTransparent = false;
                second.customImage = false;
                second.color = -1;
                second.recycle();
            }
            this.layerManager.addLayer(backgroundLayer);
            this.layerManager.updateVisibility(0);
        }
    }

    /**
     * Maps saveSize to a PhotoSize preset (720, 1024, 1080, 1660, 1920, 2048, 3200 or 4096) and
     * sets the output to that preset's size for the ratio. For example, 1080 with OneToOne uses
     * P1080.convert(OneToOne). Any other saveSize leaves saveParams.size unchanged; if that is
     * null, the output stays a saveSize × saveSize square.
     */
    public final void setOutputSize(PhotoSaver saveParams, CropRatio ratio) {
        int size = this.saveSize;
        if (size != 720) {
            if (size != 1024) {
                if (size != 1080) {
                    if (size != 1660) {
                        if (size != 1920) {
                            if (size != 2048) {
                                if (size != 3200) {
                                    if (size == 4096) {
                                        saveParams.size = PhotoSize.P4096;
                                    }
                                } else {
                                    saveParams.size = PhotoSize.P3200;
                                }
                            } else {
                                saveParams.size = PhotoSize.P2048;
                            }
                        } else {
                            saveParams.size = PhotoSize.P1920;
                        }
                    } else {
                        saveParams.size = PhotoSize.P1660;
                    }
                } else {
                    saveParams.size = PhotoSize.P1080;
                }
            } else {
                saveParams.size = PhotoSize.P1024;
            }
        } else {
            saveParams.size = PhotoSize.P720;
        }
        PhotoSize preset = saveParams.size;
        // A square of saveSize is set first so there is a size even when no preset applies.
        saveParams.setPhotoSize(size, size);
        if (preset != null) {
            androidx.core.util.Pair<Integer, Integer> dimensions = preset.convert(ratio);
            saveParams.setPhotoSize(dimensions.first, dimensions.second);
        }
    }

    /**
     * Colours the screen's chrome for the theme. Any theme other than DEFAULT puts the theme text
     * and background colours on the toolbar, panels, text input and icons, and uses white history
     * and compare icons. DEFAULT only clears the colour filters from the navigation and menu
     * icons.
     */
    public final void applyThemeColors() {
        EditorTheme defaultTheme = EditorTheme.DEFAULT;
        EditorTheme theme = editorTheme;
        int index = 0;
        if (defaultTheme != theme) {
            int color = getResources().getColor(photo.gallery.editor.R.color.editor_black_five);
            toolbar.setTitleTextColor(themeTextColor);
            toolbarTitle.setColorFilter(themeTextColor);
            bottomPanel.setBackgroundColor(themeBackgroundColor);
            toolbar.setBackgroundColor(themeBackgroundColor);
            editorContainer.setBackgroundColor(color);
            categoryFloatLayout.setBackgroundColor(themeBackgroundColor);
            categoryPanelLayout.setBackgroundColor(color);
            categoryContentLayout.setBackgroundColor(themeBackgroundColor);
            categoryContainer.setBackgroundColor(themeBackgroundColor);
            textSizeView.setTextColor(themeTextColor);
            bannerAdBottomLayout.setBackgroundColor(themeBackgroundColor);
            mainLayout.setBackgroundColor(themeBackgroundColor);
            textTabLayout.setBackgroundColor(themeBackgroundColor);
            textKeyboardCancelView.setColorFilter(themeTextColor);
            textKeyboardOkView.setColorFilter(themeTextColor);
            textInputEdit.setHintTextColor(getResources().getColor(photo.gallery.editor.R.color.editor_black_ten));
            textInputEdit.setTextColor(themeTextColor);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (toolbar.getMenu() != null) {
                // Menu icons are tinted one by one with SRC_ATOP, so only their drawn pixels take
                // the colour.
                for (; index < toolbar.getMenu().size(); index++) {
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(index) != null) {
                        Drawable icon = menu.getItem(index).getIcon();
                        if (icon != null) {
                            icon.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
            // Light-on-dark icons replace the default history and compare images.
            originalComparisonView.setImageResource(photo.gallery.editor.R.mipmap.ic_contrast_white);
            historyRedoButton.setImageResource(photo.gallery.editor.R.drawable.editor_btn_redo_white);
            historyUndoButton.setImageResource(photo.gallery.editor.R.drawable.editor_btn_undo_white);
        } else {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            if (toolbar.getMenu() != null) {
                for (; index < toolbar.getMenu().size(); index++) {
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(index) != null) {
                        Drawable icon = menu.getItem(index).getIcon();
                        if (icon != null) {
                            icon.clearColorFilter();
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the current text item the cropped image bitmap and a flag saying whether a crop was
     * applied, and makes its layer unselectable. Nothing is handed over unless the current layer
     * is a text layer and both the image layer and the item exist.
     */
    public final void syncTextBitmap() {
        EditableLayer currentLayer = this.layerManager.currentLayer;
        if (currentLayer instanceof TextLayerController) {
            TextLayerController textLayer = (TextLayerController) currentLayer;
            textLayer.setSelectable(false);
            TextItem textItem = textLayer.findTextLayer();
            SingleImageLayer imageLayer = this.imageLayer;
            if (imageLayer != null && textItem != null) {
                Bitmap bitmap = imageLayer.getCroppedBitmap();
                boolean flag = this.imageLayer.cropApplied;
                textItem.cacheBitmap = bitmap;
                textItem.cacheOwned = flag;
            }
        }
    }

    /**
     * Re-shows history after a change. The curve view is hidden, and when asked the current
     * history step's layers are re-run on the active editor. The compare button then shows if
     * there is more than one snapshot or if it was already on.
     */
    public final void refreshHistoryList(List list, boolean applyHistory) {
        if (list != null && list.size() > 0 && processingService != null) {
            View curves = this.curveView;
            int hidden = 8;
            if (curves != null && curves.getVisibility() == 0) {
                this.curveView.setVisibility(8);
            }
            EditHistory history = editHistory;
            // applyHistory false skips the re-render and only updates the buttons.
            if (history != null && applyHistory) {
                List effects = history.currentItem().layers;
                editor.EditableLayer editor = getActiveEditor();
                if (editor != null) {
                    onImagesSelected(editor.createTasks(effects, new AdRequestConfig(false, true, false)));
                }
            }
            // More than one snapshot turns compare on; a single snapshot leaves compareVisible as
            // it was.
            if (editHistory.snapshotSize() > 1) {
                compareVisible = true;
            }
            originalComparisonView.setVisibility(compareVisible ? 0 : hidden);
        }
    }

    /**
     * Opens the brush panel over a new BrushLayer. Each call adds a fresh layer whose item is
     * numbered by brushLayerCount, gives it the cropped image as its sample, and makes it the
     * visible top layer. Splicing stops scrolling while the panel is open.
     */
    public final void showEraserPanel() {
        try {
            if (editorMode == EditMode.Splicing) {
                scrollView.setCanScroll(false);
            }
            BrushLayer brushLayer = new BrushLayer(this, layerStack);
            brushLayer.disabled = false;
            brushLayer.layerVisible = true;
            brushLayer.setListener(editorBridge);
            brushLayer.scrollable = collageLayer != null;
            brush.BrushLayer brushItem = new brush.BrushLayer(brushLayer, brushLayerCount);
            brushItem.collage = collageLayer != null;
            brushItem.enabled = true;
            brushItem.editorBridge = editorCallbacks2;
            SingleImageLayer imageLayer = this.imageLayer;
            if (imageLayer != null) {
                Bitmap bitmap = imageLayer.getCroppedBitmap();
                boolean flag = this.imageLayer.cropApplied;
                brushItem.sampleBitmap = bitmap;
                brushItem.sampleCropped = flag;
            }
            brushLayer.addBrushElement(brushItem);
            brushLayer.setVisibility(0);
            this.layerManager.addLayer(brushLayer);
            // size − 1 is the index of the layer just added, so it becomes the one that is shown.
            int size = this.layerManager.size();
            this.layerManager.updateVisibility(size - 1);
            brushLayerCount++;
            boolean eraser = containEraser;
            BrushFragment fragment = new BrushFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isContainEraser", eraser);
            fragment.setArguments(bundle);
            brushFragment = fragment;
            brushListener = fragment;
            activeFragment = fragment;
            showFragment(fragment);
            if (originalComparisonView.getVisibility() == 0) {
                originalComparisonView.setVisibility(8);
            }
        } catch (ConcurrentModificationException e) {}
    }

    /**
     * Opens the crop panel. The panel's rectangles are seeded from the last applied crop rect, or
     * from the current crop rect when the last one is 1 px wide or less. The panel is told the
     * bitmap size and whether a CROP step is in the history. Overlays and the compare button are
     * hidden while it is open, and hidePanel restores both for CropFragment.
     */
    public final void showCropPanel() {
        if (cropFragment == null) {
            cropFragment = new CropFragment();
        }
        CropControllerView controller = this.cropView;
        if (controller != null) {
            // A last crop rect 1 px wide or less counts as no crop yet.
            if (controller.getLastCropRect().width() <= 1.0F) {
                CropFragment fragment = cropFragment;
                RectF cropRectF = this.cropView.getCropRectF();
                if (cropRectF != null) {
                    RectF currentRect = fragment.tmpRect;
                    if (currentRect != null) {
                        currentRect.set(cropRectF);
                        fragment.imageRect.set(cropRectF);
                    }
                } else {
                    fragment.getClass();
                }
            } else {
                CropFragment fragment = cropFragment;
                RectF lastCropRect = this.cropView.getLastCropRect();
                if (lastCropRect != null) {
                    RectF currentRect = fragment.tmpRect;
                    if (currentRect != null) {
                        currentRect.set(lastCropRect);
                        fragment.imageRect.set(lastCropRect);
                    }
                } else {
                    fragment.getClass();
                }
            }
            this.cropView.setSaveImageSize(saveImageSize);
        }
        CropFragment fragment = cropFragment;
        fragment.cropRatio = fragment.savedRatio = this.cropView.getCropRatio();
        if (this.imageLayer != null) {
            Bundle bundle = new Bundle();
            Bitmap bitmap = this.imageLayer.bitmap;
            boolean hasCrop = false;
            bundle.putInt("key_image_width", bitmap != null ? bitmap.getWidth() : 0);
            Bitmap sourceBitmap = this.imageLayer.bitmap;
            bundle.putInt("key_image_height", sourceBitmap != null ? sourceBitmap.getHeight() : 0);
            EditHistory history = editHistory;
            ToolType cropType = ToolType.CROP;
            history.getClass();
            ParamChecks.e("historyIds", cropType);
            ArrayList steps = history.snapshotList;
            int size = steps.size();
            // Scans the snapshot list from the last step back and stops at the first CROP step it
            // finds.
            while (size > 0) {
                size--;
                Object step = steps.get(size);
                ParamChecks.d("historyList[i - 1]", step);
                if (cropType == ((EditStep) step).toolType) {
                    hasCrop = true;
                    break;
                }
            }
            bundle.putBoolean("key_has_crop", hasCrop);
            cropFragment.setArguments(bundle);
        }
        showFragment(activeFragment = cropFragment);
        if (originalComparisonView.getVisibility() == 0) {
            compareHiddenByPanel = true;
            originalComparisonView.setVisibility(8);
        }
        // Stickers, text and brush strokes are hidden while cropping.
        setLayersHidden(true);
    }

    /**
     * Takes the steps that a tool has just added. Undo is enabled. Compare shows because
     * layoutAlwaysVisible is always true.
     */
    public final void onStepsAdded(List list) {
        if (list != null && list.size() > 0) {
            View curves = this.curveView;
            if (curves != null && curves.getVisibility() == 0) {
                this.curveView.setVisibility(8);
            }
            historyUndoButton.setEnabled(true);
            // After an undo (redoCount not 0), a new step disables redo.
            if (redoCount != 0) {
                historyRedoButton.setEnabled(false);
            }
            if (layoutAlwaysVisible) {
                compareVisible = true;
                originalComparisonView.setVisibility(0);
            }
        }
    }

    /**
     * Opens the dual exposure panel on the loaded bitmap; nothing happens until the image layer
     * has a bitmap. The layer stack is disabled meanwhile, and hidePanel enables it again for
     * DualExposureFragment.
     */
    public final void showBackgroundPanel() {
        CropView stack = layerStack;
        if (stack != null) {
            stack.enabled = false;
        }
        SingleImageLayer imageLayer = this.imageLayer;
        if (imageLayer != null) {
            Bitmap bitmap = imageLayer.bitmap;
            if (bitmap != null) {
                DualExposureFragment fragment = new DualExposureFragment();
                if (this.imageLayer != null) {
                    fragment.mBitmap = bitmap;
                }
                activeFragment = fragment;
                showFragment(fragment);
            }
        }
    }

    /**
     * Opens the focus panel with the image layer's stored focus progress and the bitmap size. The
     * panel becomes the strokeObserver.
     */
    public final void showFocusPanel() {
        focusFirstShow = false;
        compareVisible = true;
        FocusFragment fragment = new FocusFragment();
        activeFragment = fragment;
        strokeObserver = fragment;
        if (this.imageLayer != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("focusProgress", this.imageLayer.focusProgress);
            Bitmap bitmap = this.imageLayer.bitmap;
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.getWidth());
                bundle.putInt("key_image_height", bitmap.getHeight());
            }
            fragment.setArguments(bundle);
        }
        showFragment(fragment);
    }

    public final void hideHistoryButtons(boolean hide) {
        if (hide) {
            historyRedoButton.setVisibility(8);
            historyUndoButton.setVisibility(8);
            originalComparisonView.setVisibility(8);
        } else {
            updateNavVisibility();
        }
    }

    /**
     * Opens the mosaic panel with the overlays hidden. The panel receives the bitmap and view
     * sizes, and becomes the strokeObserver once it is shown.
     */
    public final void showCropRectPanel() {
        MosaicEditFragment fragment = new MosaicEditFragment();
        activeFragment = fragment;
        setLayersHidden(true);
        if (this.imageLayer != null) {
            Bundle bundle = new Bundle();
            Bitmap bitmap = this.imageLayer.bitmap;
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.getWidth());
                bundle.putInt("key_image_height", bitmap.getHeight());
            }
            bundle.putFloat("key_view_width", this.imageLayer.viewBounds.width());
            bundle.putFloat("key_view_height", this.imageLayer.viewBounds.height());
            fragment.setArguments(bundle);
            RectF cropRectF = this.imageLayer.displayBounds;
            ParamChecks.e("cropRectF", cropRectF);
            // The layer's displayBounds RectF object itself is shared with the panel, not a copy
            // of it.
            fragment.mosaicRegion = cropRectF;
        }
        showFragment(fragment);
        strokeObserver = fragment;
    }

    /**
     * Slides the layouts list, in new-multiple mode only: opening takes 500 ms and closing 200 ms.
     */
    public final void refreshBottomPanel(boolean open) {
        LayoutsFragment fragment = editorLayoutFragment;
        if (fragment != null && this.newMultiple) {
            if (open) {
                fragment.slideLayouts(500, true);
            } else {
                fragment.slideLayouts(200, false);
            }
        }
    }

    /**
     * Opens the skin-smooth panel with the bitmap size and shows the compare button.
     */
    public final void showAdjustPanel() {
        compareVisible = true;
        originalComparisonView.setVisibility(0);
        SkinSmoothFragment fragment = new SkinSmoothFragment();
        activeFragment = fragment;
        if (this.imageLayer != null) {
            Bundle bundle = new Bundle();
            Bitmap bitmap = this.imageLayer.bitmap;
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.getWidth());
                bundle.putInt("key_image_height", bitmap.getHeight());
            }
            fragment.setArguments(bundle);
        }
        strokeObserver = fragment;
        showFragment(fragment);
    }

    /**
     * Opens the text panel for a tapped item. The layouts panel slides down and the cover panel
     * appears first. The text panel itself opens only when no text is being edited and
     * panelVisible is set, after the other panels have been removed. The item's parameters are
     * loaded into the new panel, and its text layer gets the image bitmap.
     */
    public final void startTextEditing(TextItem textItem) {
        if (floatPanelShown) {
            refreshBottomPanel(false);
        }
        EditorPanel panel = editorPanel;
        if (panel != null) {
            panel.showCoverPanel(200, true);
        }
        // A second tap while the text panel is already open does not open another one.
        if (!textEditing && panelVisible) {
            editingTextItem = textItem;
            dismissPanels(true);
            TextEditorFragment fragment = new TextEditorFragment();
            textEditorFragment = fragment;
            textEditorListener = fragment;
            textEditing = true;
            activeFragment = fragment;
            showFragment(fragment);
            textEditorFragment.applyTextParams(textItem.getTextParams());
            syncTextBitmap();
        }
    }

    /**
     * Opens the tune panel. In collage mode the compare button is hidden, and compareHiddenByPanel
     * records that it was.
     */
    public final void showFrameFragment() {
        TuneFragment fragment = new TuneFragment();
        activeFragment = fragment;
        if (editorMode == EditMode.Poster) {
            pendingFragment = fragment;
        }
        showFragment(fragment);
        if (collageLayer != null) {
            View compareView = originalComparisonView;
            if (compareView != null && compareView.getVisibility() == 0) {
                compareHiddenByPanel = true;
                originalComparisonView.setVisibility(8);
            }
        }
    }

    /**
     * Hides or shows only the sticker, text and brush layers; the image and background layers stay
     * as they are.
     */
    public final void setLayersHidden(boolean hidden) {
        ListIterator iterator = this.layerManager.layers.listIterator();
        while (iterator.hasNext()) {
            EditableLayer layer = (EditableLayer) iterator.next();
            if (!(layer instanceof StickerLayer) && !(layer instanceof TextLayerController) && !(layer instanceof BrushLayer)) {
                continue;
            }
            // 4 is View.INVISIBLE. Each changed layer is then recycle()d.
            layer.setVisibility(hidden ? 4 : 0);
            layer.recycle();
        }
    }

    /**
     * Closes open panels before another one opens. A collage operate panel is always closed and
     * its selection cleared. With removeActive, the active panel is removed. Removal clears the
     * ratio, layout, border and crop references and refreshes the category bar.
     */
    public final void dismissPanels(boolean removeActive) {
        OperateFragment2 operateFragment = collageOperateFragment;
        if (operateFragment != null) {
            hidePanel(operateFragment);
            BorderSettings collage = this.collageLayer;
            if (collage != null) {
                collage.clearSelection();
            }
            collageOperateFragment = null;
        }
        // With removeActive true, any active panel is removed.
        if (removeActive) {
            Fragment fragment = activeFragment;
            if (fragment != null) {
                removeFragment(fragment);
                activeFragment = null;
                ratioFragment = null;
                layoutPageSimpleFragment = null;
                borderFragment = null;
                cropFragment = null;
                CategoryFragment category = categoryFragment;
                if (category != null) {
                    category.refreshItems();
                }
            }
        } else if (activeTextItem != null) {
            // Without removeActive, the active panel goes only when an item is active and the
            // panel is neither the text nor the sticker panel.
            Fragment fragment = activeFragment;
            if (fragment != null && !(fragment instanceof TextEditorFragment) && !(fragment instanceof StickerFragment)) {
                removeFragment(fragment);
                activeFragment = null;
                ratioFragment = null;
                layoutPageSimpleFragment = null;
                borderFragment = null;
                cropFragment = null;
                CategoryFragment category = categoryFragment;
                if (category != null) {
                    category.refreshItems();
                }
            }
        }
    }

    /**
     * Slides the toolbar in or out over 400 ms. One animator moves it by its height and another
     * animates the height, both driven by AnimationEndListener. The height is captured on the
     * first hide: at 168 px, hiding runs 0 → −168 and 168 → 0, and showing reverses that. Showing
     * before any hide animates from 0 to 0.
     */
    public final void animateToolbar(boolean show) {
        if (!show && toolbarHeight == 0) {
            toolbarHeight = toolbar.getHeight();
        }
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(show ? toolbarHeight * -1.0F : 0.0F,
                !show ? toolbarHeight * -1.0F : 0.0F);
        translateAnimator.setDuration(400L);
        translateAnimator.addUpdateListener(new AnimationEndListener(this, 0));
        ValueAnimator heightAnimator = ValueAnimator.ofInt(show ? 0 : toolbarHeight, show ? toolbarHeight : 0);
        heightAnimator.setDuration(400L);
        heightAnimator.addUpdateListener(new AnimationEndListener(this, 1));
        translateAnimator.start();
        heightAnimator.start();
    }

    /**
     * Stores a step with its own copy of imageUris, so later in-place replacements do not change
     * recorded steps. A new step disables redo and enables undo. Nothing is stored while
     * editHistory is null.
     */
    public final void addHistoryItem(EditStep step) {
        if (editHistory != null) {
            // The copy is taken here so the step does not share the live list.
            ArrayList uris = new ArrayList<>();
            uris.addAll(imageUris);
            step.points = uris;
            editHistory.addHistory(step);
            historyRedoButton.setEnabled(false);
            historyUndoButton.setEnabled(true);
        }
    }

    /**
     * Rebuilds the single image from a base step. The preview limit, the size and the image list
     * come from the step, the image layer's uri becomes its first image, and the later steps are
     * re-applied.
     */
    public final void restoreFromHistory(EditStep step, editor.EditableLayer editor, ArrayList steps) {
        List uris = step.points;
        maxPreviewSize = step.maxEdge;
        imageWidth = step.outputWidth;
        imageHeight = step.outputHeight;
        imageUris.clear();
        imageUris.addAll(uris);
        this.imageLayer.imageUri = (Uri) uris.get(0);
        onImagesSelected(editor.createApplyTasks(steps, true));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // While touch is disabled (during a save), every event is swallowed here.
        if (!touchEnabled) {
            return true;
        }
        // 1 is ACTION_UP. Each up records the time. If the keep-screen-on flag (128) had been
        // dropped, it is set again and the once-a-second timeout check restarts.
        if (event.getActionMasked() == 1) {
            lastTouchTime = System.currentTimeMillis();
            if (keepScreenOnPending && this.uiHandler != null) {
                getWindow().addFlags(128);
                this.uiHandler.removeMessages(3);
                this.uiHandler.sendEmptyMessageDelayed(3, 1000L);
                keepScreenOnPending = false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Records which effect ids were applied to each request's image. Records are found by source
     * uri, and requests without a record are skipped.
     */
    public final void applyStickerLayer(List requests, ArrayList effects) {
        ProcessingService service = this.processingService;
        service.getClass();
        for (PresetTask request : (List<PresetTask>) requests) {
            app.collage.ProcessingManager record = service.getTask(request.sourceUri);
            if (record != null) {
                ArrayList effectSet = appliedEffectIds.get(record);
                if (effectSet == null) {
                    effectSet = new ArrayList();
                    appliedEffectIds.put(record, effectSet);
                }
                if (effectSet != null) {
                    for (effect.EffectItem effect : (ArrayList<effect.EffectItem>) effects) {
                        app.filter.FilterType id = effect.filterType;
                        ParamChecks.e("id", id);
                        // Each id is added once per record, so duplicates are ignored.
                        if (!effectSet.contains(id)) {
                            effectSet.add(id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does for the splicing cover layer what applyPosterText does for the poster: reuse or create
     * the layer, size it to the container, set the text and layout, then send the text task the
     * layer builds. A new layer also gets the editor's max height and editorCallbacks5, and joins
     * the layer list.
     */
    public final void applyEditorLayout(String text, splicing.EditorLayout layout) {
        SplicingCoverLayer textLayer = this.splicingTextLayer;
        BackgroundContent task;
        if (textLayer != null) {
            View container = this.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = this.editorContainer.getHeight();
                RectF bounds = textLayer.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            SplicingCoverLayer layer = this.splicingTextLayer;
            layer.customImage = false;
            layer.path = text;
            layer.setLayout(layout);
            task = this.splicingTextLayer.createTextEditor(text);
        } else {
            SplicingCoverLayer newLayer = this.splicingTextLayer = new SplicingCoverLayer(this, layerStack);
            View container = this.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = this.editorContainer.getHeight();
                RectF bounds = newLayer.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            SplicingCoverLayer layer = this.splicingTextLayer;
            editorView.getMaxWidth();
            layer.maxHeight = editorView.getMaxHeight();
            SplicingCoverLayer styledLayer = this.splicingTextLayer;
            styledLayer.customImage = false;
            styledLayer.path = text;
            styledLayer.setLayout(layout);
            SplicingCoverLayer callbackLayer = this.splicingTextLayer;
            callbackLayer.editorListener = editorCallbacks5;
            task = callbackLayer.createTextEditor(text);
            this.layerManager.addLayer(this.splicingTextLayer);
        }
        processRequest(task);
    }

    /**
     * With edits, it asks in an ExitDialog. Without edits, it tries to show an interstitial ad
     * whose listener holds this activity; if no ad is shown, the activity finishes at once with
     * key_go_home false.
     */
    public final void showExitDialog() {
        if (hasEdited) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.exitHandler = new ExitHandler(this, dialog, 18);
            dialog.show();
        } else {
            Application application = getApplication();
            ga.AdsConfig adsCompanion = AdsHelper.Companion;
            if (!AdsHelper.getInstance(application).showInterstitialAd(this, "", true, new PhotoEditorListener(this, 1))) {
                Intent intent = new Intent();
                intent.putExtra("key_go_home", false);
                intent.putExtra("key_go_home_type", "onBackPressed");
                setResult(-1, intent);
                finish();
            }
        }
    }

    /**
     * Undo and redo show together when the history has more than one snapshot. Compare follows
     * compareVisible on its own.
     */
    public final void updateNavVisibility() {
        EditHistory history = editHistory;
        int canUndo;
        if (history != null) {
            int count = history.snapshotSize();
            canUndo = 1;
            if (count <= 1) {
                canUndo = 0;
            }
        } else {
            canUndo = 0;
        }
        if (canUndo != 0) {
            historyRedoButton.setVisibility(0);
            historyUndoButton.setVisibility(0);
        } else {
            historyRedoButton.setVisibility(8);
            historyUndoButton.setVisibility(8);
        }
        if (compareVisible) {
            originalComparisonView.setVisibility(0);
        } else {
            originalComparisonView.setVisibility(8);
        }
    }

    /**
     * Works like updateNavVisibility, but compareVisible is reset from the history too, so compare
     * shows exactly when undo and redo do.
     */
    public final void refreshNavVisibility() {
        EditHistory history = editHistory;
        boolean canUndo;
        if (history != null) {
            int count = history.snapshotSize();
            canUndo = true;
            if (count <= 1) {
                canUndo = false;
            }
        } else {
            canUndo = false;
        }
        // With one snapshot or none, compare is hidden along with undo and redo.
        compareVisible = canUndo;
        if (canUndo) {
            historyRedoButton.setVisibility(0);
            historyUndoButton.setVisibility(0);
            originalComparisonView.setVisibility(0);
        } else {
            historyRedoButton.setVisibility(8);
            historyUndoButton.setVisibility(8);
            originalComparisonView.setVisibility(8);
        }
    }

    /**
     * Applies only to panels that draw on the canvas: dual exposure, brush, text, sticker and
     * mosaic. Below API 28 the editor view gets a software layer (1); on API 28 and later it gets
     * layer type none (0). Other fragments leave the layer type unchanged.
     */
    public final void updateLayerType(Fragment fragment) {
        if (fragment instanceof DualExposureFragment
                || fragment instanceof BrushFragment
                || fragment instanceof TextEditorFragment || fragment instanceof StickerFragment || fragment instanceof MosaicEditFragment) {
            View view = this.editorView;
            view.getClass();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 28) {
                view.setLayerType(1, null);
            } else if (sdkInt <= 24) {
                if (sdkInt <= 24) {
                    view.setLayerType(2, null);
                } else {
                    view.setLayerType(0, null);
                }
            } else {
                view.setLayerType(0, null);
            }
        }
    }

    /**
     * Resolves the theme. uiMode & 0x30 is the night-mode mask, and 32 means night mode is on. The
     * style chooses the white or default colour set from resources.
     */
    public final void applyEditorStyle(String style, boolean initial) {
        int uiMode = getResources().getConfiguration().uiMode & 0x30;
        // A non-initial call with unchanged night mode returns early, and so does an empty style.
        if (!initial && uiMode == lastUiMode || TextUtils.isEmpty(style)) {
            return;
        }
        // followSystem overrides the requested style: night mode selects default and day mode
        // selects white.
        if (followSystem) {
            if (uiMode == 32) {
                style = "default";
            } else {
                style = "white";
            }
        }
        com.bumptech.glide.e_2.n = style;
        if ("white".equals(style)) {
            editorTheme = EditorTheme.WHITE;
            themeTextColor = getResources().getColor(photo.gallery.editor.R.color.editor_white_mode_color);
            themeBackgroundColor = getResources().getColor(photo.gallery.editor.R.color.editor_white);
        } else {
            editorTheme = EditorTheme.DEFAULT;
            themeTextColor = getResources().getColor(photo.gallery.editor.R.color.editor_colorBackground);
            themeBackgroundColor = getResources().getColor(photo.gallery.editor.R.color.editor_colorPrimary);
        }
        // The initial call only stores the colours, because onCreate applies them once the views
        // are bound.
        if (!initial) {
            applyThemeColors();
        }
        lastUiMode = uiMode;
    }

    /**
     * Adds a text layer pre-styled from a TextStyle. The layer is added before the text is
     * checked, so empty text leaves an empty layer.
     */
    public final void addStyledText(SpannableStringBuilder builder, app.editor.model2.TextStyle style) {
        TextLayerController textLayer = new TextLayerController(this, layerStack);
        textLayer.setListener(editorBridge);
        this.layerManager.addLayer(textLayer);
        TextItem textItem = new TextItem(textLayer);
        BorderSettings collage = this.collageLayer;
        int positive = 1;
        textItem.collage = collage != null;
        textItem.host = this;
        // Everything below runs only for non-empty text.
        if (!TextUtils.isEmpty(builder)) {
            textItem.append(builder);
            textItem.prepare();
            textItem.style = style;
            Typeface typeface = textItem.loadTypeface(textItem.fontName = style.fontName);
            Paint fillPaint = textItem.textPaint;
            fillPaint.setTypeface(typeface);
            Paint strokePaint = textItem.strokePaint;
            strokePaint.setTypeface(typeface);
            textItem.shadowEnabled = true;
            // Shadow offsets are doubled and the radius grows by 1. For example, style offsets (2,
            // 3) and radius 4 give (4, 6) and 5.
            textItem.shadowDx = style.shadowDx * 2.0F;
            textItem.shadowDy = style.shadowDy * 2.0F;
            textItem.shadowRadius = style.shadowRadius + 1.0F;
            fillPaint.setAlpha(textItem.textAlpha = style.alpha);
            strokePaint.setStrokeWidth(textItem.strokeWidth = style.strokeWidth);
            textItem.shadowChanged = true;
            int backgroundColor = textItem.backgroundColor = style.backgroundColor;
            Paint backgroundPaint = textItem.backgroundPaint;
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAlpha(textItem.backgroundAlpha = style.backgroundAlpha);
            fillPaint.setColor(textItem.textColor = style.fillColor);
            float sizeOffset = style.sizeOffset;
            // Size is the item's base size plus the style offset, and the stroke paint uses the
            // same size.
            fillPaint.setTextSize(textItem.textSize = textItem.baseTextSize + sizeOffset);
            strokePaint.setTextSize(textItem.textSize);
            // A stroke width of 0 disables the stroke.
            if (textItem.strokeWidth == 0.0F) {
                textItem.strokeEnabled = false;
            } else {
                textItem.strokeEnabled = true;
            }
            strokePaint.setColor(textItem.strokeColor = style.strokeColor);
            textItem.shadowColor = style.shadowColor;
            textItem.spacingFactor = style.lineMultiplier;
            // Letter spacing is stored in 1/500 em steps, so 50 becomes 0.1 em on both paints.
            float letterSpacing = textItem.letterSpacing = style.letterSpacing / 500.0F;
            textItem.lineSpacing = style.lineSpacing;
            fillPaint.setLetterSpacing(letterSpacing);
            strokePaint.setLetterSpacing(textItem.letterSpacing);
            fillPaint.setShadowLayer(textItem.shadowRadius, textItem.shadowDx, textItem.shadowDy, textItem.shadowColor);
            Layout.Alignment alignment = textItem.alignment = style.alignment;
            // The alignment is also kept as a name. Values other than the three listed leave
            // alignName unchanged.
            switch (alignment) {
                case ALIGN_NORMAL:
                    textItem.alignName = "left";
                    break;
                case ALIGN_CENTER:
                    textItem.alignName = "center";
                    break;
                case ALIGN_OPPOSITE:
                    textItem.alignName = "right";
                    break;
                default:
                    break;
            }
            int arc = style.arc;
            textItem.style.arc = arc;
            textItem.arc = arc;
            textItem.setArc(arc);
            textItem.updateLayout();
            // Splicing places the text a quarter of the width in from the left and 2.5 times that
            // distance below the scroll. For example, width 1080 gives x 270 and y 675 + scrollY.
            if (editorMode == EditMode.Splicing) {
                float x = editorView.getEditorWidth() / 4;
                float y = 2.5F * x + scrollView.getScrollY();
                textLayer.selectable = false;
                textLayer.startX = x;
                textLayer.startY = y;
            }
            // An unselectable layer means a fixed start point: the item is flagged to move to the
            // layer's startX and startY.
            boolean centered = textLayer.selectable;
            if (!centered) {
                textItem.pendingTranslate = true;
                float x = textLayer.startX;
                float y = textLayer.startY;
                textItem.translateX = x;
                textItem.translateY = y;
                textItem.pendingCenter = centered;
            }
            textLayer.addChild(textItem);
            textLayer.textLayer = textItem;
            originalComparisonView.setVisibility(0);
            compareVisible = true;
            // New text is placed with a small random offset so repeated items do not overlap exactly.
            Random random = textItem.random;
            // Each axis moves 0 to 99 px in a random direction, for example (−42, 17).
            if (random != null) {
                textItem.translate(random.nextInt(100) * (random.nextInt(2) == 1 ? 1 : -1),
                        random.nextInt(100) * (random.nextInt(2) != 1 ? -1 : positive));
                textItem.refresh();
            }
        }
    }

    /**
     * Takes a cutout result as the new single image. The image becomes PNG with transparency, and
     * a CUTOUT step with its size is recorded. imageUris is replaced by the result, the image
     * layer's crop is reset to the unit rect, and the new image is loaded.
     */
    public final void onCutoutResult(Uri uri, int imageWidth, int imageHeight) {
        // For example, a 720 × 1280 result sets the preview limit to 1280.
        maxPreviewSize = Math.max(imageWidth, imageHeight);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        saveFormat = "png";
        transparentBackground = true;
        Fragment fragment = cutoutFragment;
        if (fragment != null && fragment.isAdded()) {
            cutoutFragment.dismiss();
        }
        EditStep cutoutStep = new EditStep();
        cutoutStep.toolType = ToolType.CUTOUT;
        cutoutStep.setLayers(new ArrayList<>());
        cutoutStep.outputWidth = imageWidth;
        cutoutStep.maxEdge = maxPreviewSize;
        cutoutStep.outputHeight = imageHeight;
        cutoutStep.extra = null;
        EditHistory history = editHistory;
        CropTransformer cropParams = new CropTransformer(0);
        history.getClass();
        RectF cropRect = cropParams.imageBounds;
        RectF viewRect = cropParams.canvasBounds;
        history.scratch.setBounds(cropRect, viewRect);
        // imageUris keeps the same list object; it is cleared and refilled, and addHistoryItem
        // then stores a copy of it.
        imageUris.clear();
        imageUris.add(uri);
        cutoutStep.points = imageUris;
        addHistoryItem(cutoutStep);
        historyRedoButton.setEnabled(false);
        historyUndoButton.setEnabled(true);
        historyRedoButton.setVisibility(0);
        historyUndoButton.setVisibility(0);
        originalComparisonView.setVisibility(0);
        SingleImageLayer imageLayer = this.imageLayer;
        imageLayer.imageUri = uri;
        // The image layer's task for the new uri is sent as a one-item list.
        onImagesSelected(Collections.singletonList(imageLayer.getTask()));
        loadingProgress.setVisibility(8);
        SingleImageLayer layer = this.imageLayer;
        if (layer != null) {
            // The crop state is reset so that no earlier crop applies to the new image.
            layer.hasCropRect = false;
            RectF cropRectF = layer.displayBounds;
            RectF emptyRect = CropTransformer.unitRect;
            cropRectF.set(emptyRect);
            layer.imageBounds.set(emptyRect);
            layer.savedRect.set(emptyRect);
            SingleImageLayer resetLayer = this.imageLayer;
            resetLayer.needsReset = true;
            resetLayer.applyCrop(new CropTransformer(0));
        }
        editorView.requestLayout();
    }

    /**
     * Scrolls the splicing canvas while a cell is dragged. Each move event scrolls by scrollStep,
     * upward near the top of the screen and downward below the editor container.
     */
    public final void autoScrollOnDrag(MotionEvent event) {
        float rawY = event.getRawY();
        int scrollY = scrollView.getScrollY();
        // Scrolls up when the finger is within 300 px below the status bar and the canvas is not
        // at its top. For example, with an 80 px status bar, up-scrolling starts above rawY 380.
        if (rawY < statusBarHeight + 300 && scrollY > 0) {
            scrollView.setScrollY(scrollY - scrollStep);
        }
        if (rawY > editorContainer.getBottom()) {
            scrollView.setScrollY(scrollY + scrollStep);
        }
    }

    /** Set by the dual exposure panel's OK while its blend is rendered into the image. */
    public boolean isApplying = false;
    /** A dual exposure photo was placed on the image in this session. */
    public boolean hasDualExposure = false;

    /** The dual exposure panel's name for processRequest: renders a new layer item's content. */
    public final void addAction(ViewController action) {
        processRequest(action);
    }

    /**
     * While the dual exposure panel has a photo on the image, the other overlay layers (stickers,
     * text, brush) are hidden; false shows them again.
     */
    public final void setDualExposureActive(boolean active) {
        // The editor view is redrawn so the hidden or shown layers appear at once.
        setLayersHidden(active);
        if (editorView != null) {
            editorView.invalidate();
        }
    }

    /**
     * Handles the results of the pickers and screens this activity opens. Only RESULT_OK (-1) with
     * data is used: 1 is a new single image, 2 images for a collage, 4, 10, 11 and 8 replace a
     * collage, poster, splicing or free cell, 5 and 7 pick a background photo, 6 carries settings
     * and 12 a cutout. Code 3 is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A shared search index for the replace branches below; each branch uses it at most once.
        int index = 0;
        if (resultCode == -1 && intent != null) {
            if (requestCode == 1) {
                ArrayList selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                if (selectedUris != null && !selectedUris.isEmpty()) {
                    Uri uri = (Uri) selectedUris.get(0);
                    (imageUris = new ArrayList<>()).add(uri);
                    // Message 1 re-runs initEditorType on the main thread for the new image.
                    this.uiHandler.obtainMessage(1).sendToTarget();
                }
            } else if (requestCode == 2) {
                ArrayList pickedUris = intent.getParcelableArrayListExtra("result_multi_pick");
                imageUris = pickedUris;
                // Only two or more images ask for collage layouts (observer mode 0).
                if (pickedUris != null && pickedUris.size() > 1) {
                    ((LayoutViewModel) new ViewModelProvider(this).get(LayoutViewModel.class)).getCollageLayouts(imageUris.size()).observe(this, new EditorResultObserver(this, 0));
                }
            } else if (requestCode != 3) {
                if (requestCode == 4) {
                    pickingImage = false;
                    List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                    if (selectedUris != null && selectedUris.size() > 0) {
                        Uri uri = (Uri) selectedUris.get(0);
                        // Replacing a collage cell needs the collage, a selected cell and the
                        // bound service; without them a short "gms error" toast appears. A uri
                        // that is already in use shows the same-image toast instead.
                        if (this.collageLayer != null && selectedCollageItem != null && processingService != null) {
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    // Every imageUris entry with the old cell's path is swapped,
                                    // so duplicates are all replaced.
                                    if (selectedCollageItem.uri.getPath().equals(((Uri) imageUris.get(i)).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                BorderSettings collage = this.collageLayer;
                                cache.ResourceCache cache = processingService.imageCache;
                                ImageLayer currentItem = collage.currentLayer;
                                if (currentItem != null) {
                                    collage.replaying = true;
                                    currentItem.firstLoad = true;
                                    while (true) {
                                        ArrayList uris = collage.uris;
                                        if (index >= uris.size()) {
                                            break;
                                        }
                                        // Finds the first entry of the collage's own uri list that
                                        // equals the cell's uri. With no match, the loop ends and
                                        // the handler returns after clearing swapTarget.
                                        if (!collage.currentLayer.uri.equals(uris.get(index))) {
                                            index++;
                                            continue;
                                        }
                                        uris.set(index, uri);
                                        PresetList oldData = cache.obtain(collage.currentLayer.uri);
                                        ArrayList newSteps = cache.obtain(uri).entries;
                                        // Cached steps for the new uri are dropped so its replay
                                        // starts from the unedited image.
                                        if (newSteps.size() > 0) {
                                            newSteps.clear();
                                        }
                                        RenderStage previewType;
                                        // The new image is loaded with a process-type-1 request
                                        // first. The replay below skips type 1, so that request is
                                        // not sent twice.
                                        PresetTask originRequest = new PresetTask(previewType = RenderStage.Preview, 1);
                                        originRequest.sourceUri = uri;
                                        originRequest.lifecycle = collage.currentLayer;
                                        EditorCallbacks callback = collage.callbacks;
                                        if (callback != null) {
                                            callback.activity.processRequest(originRequest);
                                        }
                                        TaskBatch batch = new TaskBatch(previewType);
                                        ArrayList oldSteps = oldData.entries;
                                        // The number of steps to replay is kept on the collage.
                                        collage.expectedCount = oldSteps.size();
                                        if (oldSteps.size() > 0) {
                                            // Cached entries are replayed from the last to the
                                            // first with the same filters, each marked changed and
                                            // tied to the cell, all in one batch.
                                            for (int i = oldSteps.size() - 1; i >= 0; i--) {
                                                ViewController oldTask = ((PooledBitmap) oldSteps.get(i)).source;
                                                if (oldTask instanceof PresetTask) {
                                                    PresetTask oldRequest = (PresetTask) oldTask;
                                                    int type = oldRequest.processType;
                                                    PresetTask newRequest = new PresetTask(RenderStage.Preview, type);
                                                    newRequest.sourceUri = uri;
                                                    newRequest.setFilters(oldRequest.filters);
                                                    newRequest.lifecycle = collage.currentLayer;
                                                    newRequest.hasChanged = true;
                                                    if (type != 1) {
                                                        batch.add(newRequest);
                                                    }
                                                }
                                            }
                                            EditorCallbacks batchCallback = collage.callbacks;
                                            if (batchCallback != null) {
                                                batchCallback.activity.processRequest(batch);
                                            }
                                        }
                                        // The cell keeps its object; only its uri changes before
                                        // it is stored back at the same index.
                                        ImageLayer replacedItem = collage.currentLayer;
                                        replacedItem.uri = uri;
                                        collage.layers.set(index, replacedItem);
                                        break;
                                    }
                                    collage.swapTarget = null;
                                    return;
                                }
                            } else {
                                Toast.makeText(getApplication(),
                                        getResources()
                                        .getString(photo.gallery.editor.R.string.editor_not_select_same_image), 0)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", 0).show();
                        }
                    }
                } else if (requestCode == 10) {
                    pickingImage = false;
                    List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                    if (selectedUris != null && selectedUris.size() > 0) {
                        Uri uri = (Uri) selectedUris.get(0);
                        if (this.posterLayer != null && selectedPosterItem != null) {
                            // Performs the same replacement for a poster element (request code
                            // 10), here without a service check.
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (selectedPosterItem.imageUri.getPath().equals(((Uri) imageUris.get(i)).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                PosterLayer poster = this.posterLayer;
                                ClipImageTool currentItem = poster.selectedElement;
                                if (currentItem != null) {
                                    currentItem.firstLoad = true;
                                    while (true) {
                                        ArrayList uris = poster.imageUris;
                                        if (index >= uris.size()) {
                                            break;
                                        }
                                        if (!poster.selectedElement.imageUri.equals(uris.get(index))) {
                                            index++;
                                            continue;
                                        }
                                        uris.set(index, uri);
                                        PresetList oldData = getImageSession(poster.selectedElement.imageUri);
                                        PresetList newData = getImageSession(uri);
                                        if (newData.entries.size() > 0) {
                                            newData.entries.clear();
                                        }
                                        RenderStage previewType;
                                        PresetTask originRequest = new PresetTask(previewType = RenderStage.Preview, 1);
                                        originRequest.sourceUri = uri;
                                        originRequest.lifecycle = poster.selectedElement;
                                        processRequest(originRequest);
                                        TaskBatch batch = new TaskBatch(previewType);
                                        ArrayList oldSteps = oldData.entries;
                                        oldSteps.size();
                                        if (oldSteps.size() > 0) {
                                            for (int i = oldSteps.size() - 1; i >= 0; i--) {
                                                ViewController oldTask = ((PooledBitmap) oldSteps.get(i)).source;
                                                if (oldTask instanceof PresetTask) {
                                                    PresetTask oldRequest = (PresetTask) oldTask;
                                                    int type = oldRequest.processType;
                                                    PresetTask newRequest = new PresetTask(RenderStage.Preview, type);
                                                    newRequest.sourceUri = uri;
                                                    newRequest.setFilters(oldRequest.filters);
                                                    newRequest.lifecycle = poster.selectedElement;
                                                    newRequest.hasChanged = true;
                                                    if (type != 1) {
                                                        batch.add(newRequest);
                                                    }
                                                }
                                            }
                                            processRequest(batch);
                                        }
                                        ClipImageTool replacedItem = poster.selectedElement;
                                        replacedItem.imageUri = uri;
                                        poster.elements.set(index, replacedItem);
                                        break;
                                    }
                                    poster.lastSelected = null;
                                    return;
                                }
                            } else {
                                Toast.makeText(getApplication(),
                                        getResources()
                                        .getString(photo.gallery.editor.R.string.editor_not_select_same_image), 0)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", 0).show();
                        }
                    }
                } else if (requestCode == 11) {
                    // Performs the same replacement for a splicing cell (request code 11),
                    // searching the layer's templateUris.
                    pickingImage = false;
                    List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                    if (selectedUris != null && selectedUris.size() > 0) {
                        Uri uri = (Uri) selectedUris.get(0);
                        if (this.splicingLayer != null && selectedSplicingItem != null) {
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (selectedSplicingItem.imageUri.getPath().equals(((Uri) imageUris.get(i)).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                SplicingLayer splicing = this.splicingLayer;
                                ImageLayer2 currentItem = splicing.selected;
                                if (currentItem != null) {
                                    splicing.forceAdjust = true;
                                    currentItem.pendingLoad = true;
                                    while (true) {
                                        ArrayList uris = splicing.templateUris;
                                        if (index >= uris.size()) {
                                            break;
                                        }
                                        if (!splicing.selected.imageUri.equals(uris.get(index))) {
                                            index++;
                                            continue;
                                        }
                                        uris.set(index, uri);
                                        PresetList oldData = getImageSession(splicing.selected.imageUri);
                                        PresetList newData = getImageSession(uri);
                                        if (newData.entries.size() > 0) {
                                            newData.entries.clear();
                                        }
                                        RenderStage previewType;
                                        PresetTask originRequest = new PresetTask(previewType = RenderStage.Preview, 1);
                                        originRequest.sourceUri = uri;
                                        originRequest.lifecycle = splicing.selected;
                                        processRequest(originRequest);
                                        TaskBatch batch = new TaskBatch(previewType);
                                        ArrayList oldSteps = oldData.entries;
                                        if (oldSteps.size() > 0) {
                                            for (int i = oldSteps.size() - 1; i >= 0; i--) {
                                                ViewController oldTask = ((PooledBitmap) oldSteps.get(i)).source;
                                                if (oldTask instanceof PresetTask) {
                                                    PresetTask oldRequest = (PresetTask) oldTask;
                                                    int type = oldRequest.processType;
                                                    PresetTask newRequest = new PresetTask(RenderStage.Preview, type);
                                                    newRequest.sourceUri = uri;
                                                    newRequest.setFilters(oldRequest.filters);
                                                    newRequest.lifecycle = splicing.selected;
                                                    newRequest.hasChanged = true;
                                                    if (type != 1) {
                                                        batch.add(newRequest);
                                                    }
                                                }
                                            }
                                            processRequest(batch);
                                        }
                                        ImageLayer2 replacedItem = splicing.selected;
                                        replacedItem.imageUri = uri;
                                        splicing.elements.set(index, replacedItem);
                                        break;
                                    }
                                    splicing.previousSelected = null;
                                    return;
                                }
                            } else {
                                Toast.makeText(getApplication(),
                                        getResources()
                                        .getString(photo.gallery.editor.R.string.editor_not_select_same_image), 0)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", 0).show();
                        }
                    }
                } else if (requestCode == 5) {
                    // Code 5 is a photo for the single-image background. An existing background
                    // layer keeps its blur; otherwise a new layer with blur 0 is created and
                    // added. The custom-mode listener is told that a custom image is on, and the
                    // preference is_background_color becomes false.
                    List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                    if (selectedUris != null && selectedUris.size() > 0) {
                        Uri uri = (Uri) selectedUris.get(0);
                        if (editorView != null) {
                            BackgroundLayer background = backgroundLayer;
                            app.backgrounds.BackgroundThumbnailTask task;
                            if (background != null) {
                                background.showColor = false;
                                background.blurRadius = background.blurRadius;
                                task = background.createTaskForUri(uri);
                            } else {
                                BackgroundLayer newBackground = new BackgroundLayer(this, layerStack);
                                backgroundLayer = newBackground;
                                newBackground.showColor = false;
                                newBackground.blurRadius = 0;
                                task = newBackground.createTaskForUri(uri);
                                this.layerManager.addLayer(backgroundLayer);
                                this.layerManager.updateVisibility(1);
                            }
                            options.CustomModeListener listener = this.backgroundLoadListener;
                            if (listener != null) {
                                listener.onCustomModeChanged(true);
                            }
                            processRequest(task);
                        }
                        SharedPreferences prefs = preferences;
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (editor != null) {
                                editor.putBoolean("is_background_color", false);
                                editor.apply();
                            }
                        }
                    }
                } else if (requestCode == 6) {
                    // Code 6: settings are copied only when the settings screen reports a change.
                    // Missing extras fall back to quality 100 and size 1920.
                    if (intent.getBooleanExtra("isChange", false)) {
                        savePath = intent.getStringExtra("save_path");
                        saveFormat = intent.getStringExtra("save_image_format");
                        saveQuality = intent.getIntExtra("save_image_quality", 100);
                        saveSize = intent.getIntExtra("save_image_size", 1920);
                    }
                } else if (requestCode == 7) {
                    // Code 7 is a photo for the free-layout background, marked as a custom image.
                    List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                    if (selectedUris != null && selectedUris.size() > 0) {
                        Uri uri = (Uri) selectedUris.get(0);
                        if (editorView != null) {
                            FreeBackgroundLayer background = this.freeBackgroundLayer;
                            ImageLoadTask task;
                            if (background != null) {
                                background.setShowColor(false);
                                FreeBackgroundLayer blurBackground = this.freeBackgroundLayer;
                                blurBackground.customImage = true;
                                String uriText = uri.toString();
                                blurBackground.sampleIndex = -1;
                                blurBackground.quality = 1;
                                blurBackground.uri = uriText;
                                task = this.freeBackgroundLayer.loadFromUri(uri);
                            } else {
                                (this.freeBackgroundLayer = new FreeBackgroundLayer(this, layerStack)).setShowColor(false);
                                FreeBackgroundLayer blurBackground = this.freeBackgroundLayer;
                                blurBackground.customImage = true;
                                String uriText = uri.toString();
                                blurBackground.sampleIndex = -1;
                                blurBackground.quality = 1;
                                blurBackground.uri = uriText;
                                task = this.freeBackgroundLayer.loadFromUri(uri);
                                this.layerManager.addLayer(this.freeBackgroundLayer);
                                this.layerManager.updateVisibility(1);
                            }
                            options.CustomModeListener listener = this.backgroundLoadListener;
                            if (listener != null) {
                                listener.onCustomModeChanged(true);
                            }
                            // An open free background panel switches from colour to image: no
                            // preset is selected and its colour position is kept.
                            FreeBackgroundFragment fragment = (FreeBackgroundFragment) backgroundFragment;
                            if (fragment != null) {
                                fragment.showColor = false;
                                FreeAdapter adapter = fragment.freeAdapter;
                                if (adapter != null) {
                                    adapter.select(-1);
                                }
                                ColorAdapter colorAdapter = fragment.colorAdapter;
                                if (colorAdapter != null) {
                                    colorAdapter.selectIndex(fragment.colorPosition);
                                }
                                fragment.setColorLayoutVisible(fragment.showColor);
                            }
                            processRequest(task);
                        }
                    }
                } else if (requestCode == 8) {
                    // Code 8 replaces a free-layout item. Unlike the other replace paths, only the
                    // first matching imageUris entry is swapped. A uri that is already present, or
                    // no selected item, shows the same-image toast.
                    if (this.freeLayer != null) {
                        List selectedUris = intent.getParcelableArrayListExtra("key-select-uris");
                        if (selectedUris != null && selectedUris.size() > 0) {
                            Uri uri = (Uri) selectedUris.get(0);
                            if (!imageUris.contains(uri) && selectedFreeItem != null) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (selectedFreeItem.imageUri.getPath().equals(((Uri) imageUris.get(i)).getPath())) {
                                        imageUris.set(i, uri);
                                        break;
                                    }
                                }
                                FreeEffectSplicingLayer freeLayer = this.freeLayer;
                                // The active child is the item being replaced. Its pooled bitmap
                                // is dropped and it is marked to render again.
                                MirrorImageLayer freeItem = (MirrorImageLayer) freeLayer.activeChild;
                                freeItem.pooledBitmap = null;
                                Uri oldUri = freeItem.imageUri;
                                freeItem.needsRender = true;
                                while (true) {
                                    ArrayList uris = freeLayer.stickerNames;
                                    // When the layer's list has no match, the handler ends without
                                    // a replay.
                                    if (index >= uris.size()) {
                                        return;
                                    }
                                    if (oldUri.equals(uris.get(index))) {
                                        PresetList oldData = getImageSession(freeItem.imageUri);
                                        freeItem.imageUri = uri;
                                        freeItem.resetMirror = true;
                                        uris.set(index, uri);
                                        freeLayer.children.set(index, freeItem);
                                        PresetList newData = getImageSession(uri);
                                        if (newData.entries.size() > 0) {
                                            newData.entries.clear();
                                        }
                                        RenderStage previewType;
                                        PresetTask originRequest = new PresetTask(previewType = RenderStage.Preview, 1);
                                        originRequest.sourceUri = uri;
                                        originRequest.lifecycle = freeItem;
                                        processRequest(originRequest);
                                        TaskBatch batch = new TaskBatch(previewType);
                                        ArrayList oldSteps = oldData.entries;
                                        if (oldSteps.size() > 0) {
                                            for (int i = oldSteps.size() - 1; i >= 0; i--) {
                                                ViewController oldTask = ((PooledBitmap) oldSteps.get(i)).source;
                                                if (oldTask instanceof PresetTask) {
                                                    PresetTask oldRequest = (PresetTask) oldTask;
                                                    int type = oldRequest.processType;
                                                    PresetTask newRequest = new PresetTask(RenderStage.Preview, type);
                                                    newRequest.sourceUri = uri;
                                                    newRequest.setFilters(oldRequest.filters);
                                                    newRequest.lifecycle = (app.collage.ResultCallback) freeLayer.activeChild;
                                                    newRequest.hasChanged = true;
                                                    if (type != 1) {
                                                        batch.add(newRequest);
                                                    }
                                                }
                                            }
                                            processRequest(batch);
                                        }
                                        return;
                                    }
                                    index++;
                                }
                            }
                            Toast.makeText(getApplication(),
                                    getResources().getString(photo.gallery.editor.R.string.editor_not_select_same_image),
                                    0).show();
                        }
                    }
                } else if (requestCode == 12) {
                    Uri data = intent.getData();
                    if (data != null) {
                        // Code 12 is a cutout result; its size is 720 × 1280 when the size extras
                        // are missing.
                        onCutoutResult(data, intent.getIntExtra("cutoutWidth", 720),
                                intent.getIntExtra("cutoutHeight", 1280));
                    }
                }
            }
        } else if (resultCode == 0 && intent == null && (requestCode == 7 || requestCode == 5)) {
            // A cancelled background pick (RESULT_CANCELED with no data) tells the listener that
            // the custom image is off.
            options.CustomModeListener listener = this.backgroundLoadListener;
            if (listener != null) {
                listener.onCustomModeChanged(false);
            }
        }
    }

    /**
     * Back closes one thing at a time, in this order: the save panel (finishing with its uri), the
     * text input bar, the free, poster or splicing operate panel, the open tool panel, then the
     * layout side panels. Only when none of these is open does it close the collage operate panel
     * or ask to exit.
     */
    @Override
    public final void onBackPressed() {
        SaveFragment fragment = this.saveFragment;
        if (fragment != null) {
            finishWithResult(fragment.savedUri);
        } else {
            int visibility = textInputLayout.getVisibility();
            app.editor.model2.TextStyle textStyle = null;
            // The text input is open: it is closed and the keyboard hidden. If it was opened from
            // the text panel, the panel reopens with its own parameters; otherwise the unconfirmed
            // new text item is removed.
            if (visibility == 0) {
                textInputLayout.setAlpha(0.0F);
                textInputLayout.setVisibility(8);
                InputMethodManager manager = inputMethodManager;
                if (manager != null) {
                    manager.hideSoftInputFromWindow(textInputEdit.getWindowToken(), 0);
                }
                boolean fromPanel = editTextFromPanel;
                if (fromPanel) {
                    TextEditorFragment editorFragment = textEditorFragment;
                    if (editorFragment != null && fromPanel) {
                        textStyle = editorFragment.createTextParams();
                    }
                    if (textEditorFragment == null) {
                        TextEditorFragment newFragment = new TextEditorFragment();
                        textEditorFragment = newFragment;
                        textEditorListener = newFragment;
                        showFragment(newFragment);
                        syncTextBitmap();
                    }
                    if (textStyle != null) {
                        textEditorFragment.applyTextParams(textStyle);
                    }
                    textEditing = true;
                    editTextFromPanel = false;
                } else {
                    LayerList layers = this.layerManager;
                    if (layers != null) {
                        EditableLayer currentLayer = layers.currentLayer;
                        if (currentLayer instanceof TextLayerController) {
                            TextLayerController textLayer = (TextLayerController) currentLayer;
                            textLayer.removeTextItem(textLayer.findTextLayer());
                            textLayer.recycle();
                        }
                    }
                    hideHistoryButtons(false);
                }
                addingText = false;
                textInputShowing = false;
            } else {
                // An operate panel is closed together with its layer's selection. Splicing also
                // lets the canvas scroll again.
                FreeOperatingFragment freeFragment = freeOperateFragment;
                if (freeFragment != null) {
                    hidePanel(freeFragment);
                    FreeEffectSplicingLayer freeLayer = this.freeLayer;
                    if (freeLayer != null) {
                        freeLayer.cancelEditing();
                    }
                    selectedCollageItem = null;
                    freeOperateFragment = null;
                } else {
                    OperateFragment posterFragment = posterOperateFragment;
                    if (posterFragment != null) {
                        hidePanel(posterFragment);
                        PosterLayer poster = this.posterLayer;
                        if (poster != null) {
                            poster.clearSelection();
                        }
                        posterOperateFragment = null;
                        selectedPosterItem = null;
                    } else {
                        EditorOperateFragment splicingFragment = splicingOperateFragment;
                        if (splicingFragment != null) {
                            hidePanel(splicingFragment);
                            SplicingLayer splicing = this.splicingLayer;
                            if (splicing != null) {
                                splicing.clearSelection();
                            }
                            splicingOperateFragment = null;
                            selectedSplicingItem = null;
                            scrollView.setCanScroll(true);
                        } else {
                            // A tool panel other than the category bar is open.
                            Fragment current = pendingFragment;
                            if (current != null && !(current instanceof CategoryFragment)) {
                                textEditing = false;
                                // A sticker panel slides out through showPanel. In new-multiple
                                // mode the history buttons stay hidden, and the layouts panel
                                // slides up again if the float panel was shown.
                                if (current instanceof StickerFragment) {
                                    showPanel(current);
                                    if (this.newMultiple) {
                                        historyRedoButton.setVisibility(8);
                                        historyUndoButton.setVisibility(8);
                                        refreshBottomPanel(floatPanelShown);
                                    }
                                } else if (current instanceof TuneFragment) {
                                    ((TuneFragment) current).requestClose();
                                } else if (current instanceof MultipleStickerFragment) {
                                    hidePanel(current);
                                    if (this.newMultiple) {
                                        historyRedoButton.setVisibility(8);
                                        historyUndoButton.setVisibility(8);
                                        refreshBottomPanel(floatPanelShown);
                                    }
                                } else {
                                    // Any other panel closes with hidePanel; an open collage
                                    // operate panel also loses its selection.
                                    hidePanel(current);
                                    BorderSettings collage = this.collageLayer;
                                    if (collage != null && collageOperateFragment != null) {
                                        collage.clearSelection();
                                        collageOperateFragment = null;
                                    }
                                }
                            } else {
                                // With no tool panel open, all open layout side panels close at
                                // once with the exit animation. When none of them is open, back
                                // closes the collage operate panel or asks to exit.
                                LayoutPageSimpleFragment simpleFragment = layoutPageSimpleFragment;
                                if (simpleFragment == null && borderFragment == null && ratioFragment == null
                                        && layoutPageFragment == null && posterCoverFragment == null
                                        && editorPanel == null) {
                                    OperateFragment2 operateFragment = collageOperateFragment;
                                    if (operateFragment != null) {
                                        hidePanel(operateFragment);
                                        BorderSettings collage = this.collageLayer;
                                        if (collage != null) {
                                            collage.clearSelection();
                                        }
                                        collageOperateFragment = null;
                                    } else {
                                        showExitDialog();
                                    }
                                } else {
                                    if (simpleFragment != null) {
                                        removeFragmentWithAnim(simpleFragment);
                                        layoutPageSimpleFragment = null;
                                    }
                                    BorderFragment border = borderFragment;
                                    if (border != null) {
                                        removeFragmentWithAnim(border);
                                        borderFragment = null;
                                    }
                                    RatioFragment ratio = ratioFragment;
                                    if (ratio != null) {
                                        removeFragmentWithAnim(ratio);
                                        ratioFragment = null;
                                    }
                                    LayoutPageFragment layoutFragment = layoutPageFragment;
                                    if (layoutFragment != null) {
                                        removeFragmentWithAnim(layoutFragment);
                                        layoutPageFragment = null;
                                    }
                                    if (posterCoverFragment != null) {
                                        hideHistoryButtons(false);
                                        removeFragmentWithAnim(posterCoverFragment);
                                        posterCoverFragment = null;
                                    }
                                    if (editorPanel != null) {
                                        hideHistoryButtons(false);
                                        removeFragmentWithAnim(editorPanel);
                                        editorPanel = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the history buttons, the text input buttons and the toolbar title.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The expand button toggles: selected hides the history list and unselected shows it.
        if (id == photo.gallery.editor.R.id.editor_historyExpandBtn) {
            if (historyExpandButton.isSelected()) {
                historyExpandButton.setSelected(false);
                historyList.setVisibility(0);
            } else {
                historyExpandButton.setSelected(true);
                historyList.setVisibility(8);
            }
        } else if (id == photo.gallery.editor.R.id.editor_historyUndoBtn) {
            // EditorUtils.passedInterval(500) is used as a 500 ms debounce. Taps are also ignored while another
            // activity is open for a result.
            if (!EditorUtils.passedInterval(500) || pausedForResult) {
                return;
            }
            editor.EditableLayer editor = getActiveEditor();
            // Undo. The loading spinner shows, and historyBusy blocks further taps until the
            // render returns. currentPosition drops by one, not below 0, and snapshotList is
            // rebuilt from the first currentPosition steps. For example, 4 steps at position 4
            // become position 3 with steps 0 to 2 in the snapshot.
            if (editHistory != null && !historyBusy) {
                loadingProgress.setVisibility(0);
                historyBusy = true;
                EditStep undoneStep = editHistory.currentItem();
                EditHistory history = editHistory;
                if (--history.currentPosition < 0) {
                    history.currentPosition = 0;
                }
                ArrayList currentSteps = history.snapshotList;
                currentSteps.clear();
                int position = history.currentPosition;
                for (int i = 0; i < position; i++) {
                    currentSteps.add(history.historyList.get(i));
                }
                int count = editHistory.snapshotSize();
                EditHistory updatedHistory = editHistory;
                int newPosition = updatedHistory.currentPosition;
                EditStep currentStep = updatedHistory.currentItem();
                // Single mode re-renders from the history. Undoing a cutout returns to the last
                // base step and replays everything after it, and undoing a crop restores the crop
                // first. Other modes re-run the parts of the new current step and clear the busy
                // state at once.
                if (editorMode == EditMode.Single) {
                    ToolType stepType = undoneStep.toolType;
                    if (stepType == ToolType.CUTOUT) {
                        EditStep cutoutStep = editHistory.lastBaseStep();
                        ArrayList steps = editHistory.collectStepsSinceBase();
                        this.imageLayer.restoreCrop(editHistory);
                        restoreFromHistory(cutoutStep, editor, steps);
                    } else {
                        if (stepType == ToolType.CROP) {
                            this.imageLayer.restoreCrop(editHistory);
                        }
                        onImagesSelected(editor.createApplyTasks(editHistory.collectStepsSinceBase(), true));
                    }
                } else {
                    onImagesSelected(editor.createTasks(currentStep.parts, new AdRequestConfig(false, true, false)));
                    historyBusy = false;
                    loadingProgress.setVisibility(8);
                }
                // redoCount grows by one while it is below count − 1, and it never exceeds count.
                int redo = this.redoCount;
                if (redo < count - 1) {
                    this.redoCount = redo + 1;
                }
                if (this.redoCount > count) {
                    this.redoCount = count;
                }
                historyRedoButton.setEnabled(true);
                // At position 1 or 0 only the starting image is left, so undo is disabled.
                if (newPosition <= 1) {
                    historyUndoButton.setEnabled(false);
                }
            }
        } else if (id == photo.gallery.editor.R.id.editor_historyRedoBtn) {
            if (!EditorUtils.passedInterval(500) || pausedForResult) {
                return;
            }
            editor.EditableLayer editor = getActiveEditor();
            EditHistory history = editHistory;
            // Redo. currentPosition grows by one, clamped to the history size, and the snapshot is
            // rebuilt. For example, 4 steps at position 3 become position 4, which equals the
            // count, so redo is disabled afterwards.
            if (history != null && !historyBusy) {
                historyBusy = true;
                int position = ++history.currentPosition;
                ArrayList allSteps = history.historyList;
                if (position >= allSteps.size()) {
                    history.currentPosition = allSteps.size();
                }
                ArrayList currentSteps = history.snapshotList;
                currentSteps.clear();
                int newPosition = history.currentPosition;
                for (int i = 0; i < newPosition; i++) {
                    currentSteps.add(allSteps.get(i));
                }
                int count = editHistory.snapshotSize();
                EditHistory updatedHistory = editHistory;
                int currentPosition = updatedHistory.currentPosition;
                EditStep redoneStep = updatedHistory.currentItem();
                ToolType stepType = redoneStep.toolType;
                // Single mode: redoing a cutout resets the crop rects to the unit rect and
                // rebuilds from that step. Redoing a crop restores the crop and applies just that
                // step.
                if (stepType != null) {
                    if (editorMode == EditMode.Single) {
                        if (stepType == ToolType.CUTOUT) {
                            SingleImageLayer imageLayer = this.imageLayer;
                            imageLayer.hasCropRect = false;
                            RectF cropRect = imageLayer.displayBounds;
                            RectF emptyRect = CropTransformer.unitRect;
                            cropRect.set(emptyRect);
                            imageLayer.imageBounds.set(emptyRect);
                            imageLayer.savedRect.set(emptyRect);
                            restoreFromHistory(redoneStep, editor, editHistory.collectStepsSinceBase());
                        } else {
                            ToolType cropType = ToolType.CROP;
                            if (stepType == cropType) {
                                this.imageLayer.restoreCrop(editHistory);
                                onImagesSelected(editor.createApplyTasks(Collections.singletonList(redoneStep), false));
                            } else {
                                editHistory.getClass();
                                // Hand smoothing, hand blur, double exposure, crop and mosaic
                                // steps are applied as a whole step. Other steps are rebuilt from
                                // their layers.
                                if ((stepType != ToolType.SMOOTH_HAND && stepType != ToolType.BLUR_HAND
                                        && stepType != ToolType.DOUBLE_EXPOSURE && stepType != cropType
                                        && stepType != ToolType.MOSAIC ? 0 : 1) != 0) {
                                    onImagesSelected(editor.createApplyTasks(Collections.singletonList(redoneStep), false));
                                } else {
                                    onImagesSelected(editor.createTasks(redoneStep.layers, new AdRequestConfig(false, true, false)));
                                }
                            }
                        }
                    } else {
                        // Other modes re-run the step's parts and clear the busy state at once.
                        onImagesSelected(editor.createTasks(redoneStep.parts, new AdRequestConfig(false, false, false)));
                        historyBusy = false;
                        loadingProgress.setVisibility(8);
                    }
                    // redoCount drops by one, not below 0.
                    if (--this.redoCount < 0) {
                        this.redoCount = 0;
                    }
                    // Reaching the end of the history disables redo; undo is available again
                    // either way.
                    if (currentPosition == count) {
                        historyRedoButton.setEnabled(false);
                    }
                    historyUndoButton.setEnabled(true);
                }
            }
        } else if (id == photo.gallery.editor.R.id.iv_text_clear) {
            textInputEdit.setText("");
        } else {
            app.editor.model2.TextStyle textStyle = null;
            // OK on the text input. In poster and splicing mode, when the input edited an existing
            // text (not a new item and not from the panel), the text goes to the selected poster
            // or cover text and the input is cleared. Otherwise the text panel opens or stays, and
            // the current text item receives the text.
            if (id == photo.gallery.editor.R.id.iv_text_keyboard_ok) {
                textInputLayout.setAlpha(0.0F);
                textInputLayout.setVisibility(8);
                inputMethodManager.hideSoftInputFromWindow(textInputEdit.getWindowToken(), 0);
                Editable text = textInputEdit.getText();
                EditMode mode = editorMode;
                if (mode == EditMode.Poster && !addingText && !editTextFromPanel) {
                    PosterBackgroundLayer posterText = this.posterBackgroundLayer;
                    if (posterText != null) {
                        posterText.setSelectedText(text.toString());
                    }
                    textInputEdit.setText("");
                } else if (mode == EditMode.Splicing && !addingText && !editTextFromPanel) {
                    SplicingCoverLayer splicingText = this.splicingTextLayer;
                    if (splicingText != null) {
                        splicingText.setText(text.toString());
                    }
                    textInputEdit.setText("");
                } else {
                    compareVisible = true;
                    originalComparisonView.setVisibility(0);
                    TextEditorFragment editorFragment = textEditorFragment;
                    if (editorFragment != null && editTextFromPanel) {
                        textStyle = editorFragment.createTextParams();
                    }
                    TextEditorFragment existingFragment = (TextEditorFragment) (activeFragment = textEditorFragment);
                    textEditing = true;
                    if (existingFragment == null) {
                        TextEditorFragment newFragment = new TextEditorFragment();
                        textEditorFragment = newFragment;
                        this.textEditorListener = newFragment;
                        showFragment(newFragment);
                        syncTextBitmap();
                    }
                    // Empty or whitespace-only input falls back to the placeholder string.
                    if (TextUtils.isEmpty(text.toString().trim())) {
                        text = new SpannableStringBuilder(getResources()
                                .getString(photo.gallery.editor.R.string.fenvaro_type_something));
                    }
                    EditableLayer currentLayer = this.layerManager.currentLayer;
                    if (currentLayer instanceof TextLayerController) {
                        TextLayerController textLayer = (TextLayerController) currentLayer;
                        TextItem textItem = textLayer.findTextLayer();
                        textLayer.setListener(editorBridge);
                        if (textItem != null && textItem.state == 8) {
                            textItem.collage = collageLayer != null;
                            textItem.clear();
                            if (!TextUtils.isEmpty(text)) {
                                textItem.append(text);
                            }
                        }
                    }
                    if (textStyle != null) {
                        textEditorFragment.applyTextParams(textStyle);
                    }
                    textEditing = true;
                    editTextFromPanel = false;
                }
                addingText = false;
            } else if (id == photo.gallery.editor.R.id.iv_text_keyboard_cancel) {
                // Cancel closes the input. From the text panel, the panel comes back with its
                // parameters. Otherwise the category bar returns and the unconfirmed new text item
                // is removed. Either way, the layouts panel is then restored to its float state.
                addingText = false;
                textInputLayout.setAlpha(0.0F);
                textInputLayout.setVisibility(8);
                InputMethodManager manager = inputMethodManager;
                if (manager != null) {
                    manager.hideSoftInputFromWindow(textInputEdit.getWindowToken(), 0);
                }
                boolean fromPanel = editTextFromPanel;
                if (fromPanel) {
                    TextEditorFragment editorFragment = textEditorFragment;
                    if (editorFragment != null && fromPanel) {
                        textStyle = editorFragment.createTextParams();
                    }
                    if (textEditorFragment == null) {
                        showFragment(textEditorFragment = new TextEditorFragment());
                        syncTextBitmap();
                    }
                    if (textStyle != null) {
                        textEditorFragment.applyTextParams(textStyle);
                    }
                    textEditing = true;
                    editTextFromPanel = false;
                } else {
                    CategoryFragment category = categoryFragment;
                    if (category != null) {
                        showFragment(category);
                    }
                    pendingFragment = null;
                    LayerList layers = this.layerManager;
                    if (layers != null) {
                        EditableLayer currentLayer = layers.currentLayer;
                        if (currentLayer instanceof TextLayerController) {
                            TextLayerController textLayer = (TextLayerController) currentLayer;
                            if (textLayer != null) {
                                TextItem textItem = textLayer.findTextLayer();
                                if (textItem != null) {
                                    textLayer.removeTextItem(textItem);
                                    textLayer.recycle();
                                }
                            }
                        }
                    }
                }
                refreshBottomPanel(floatPanelShown);
            } else if ((id == photo.gallery.editor.R.id.editor_toolbar_title
                    || id == photo.gallery.editor.R.id.editor_toolbar) && !this.newMultiple) {
                // Tapping the title or toolbar opens the mode switcher (not in new-multiple mode).
                // The first-collage preference is turned off and the title icon rotates 180°.
                this.hasEdited = true;
                lottieView.setVisibility(8);
                SharedPreferences prefs = preferences;
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    if (editor != null) {
                        editor.putBoolean("keyIsFirstCollage", false);
                        editor.apply();
                    }
                }
                TypeSwitchDialog dialog = new TypeSwitchDialog(this, imageUris, editorMode, toolbarTitle, editorTheme, functionType,
                        intentUri, this.intentFrom, downloadTipTitle, this.downloadTipContent, jumpAppTipTitle,
                        jumpAppIcon, intentAction, privateDirectory, immersiveStatusBar);
                dialog.show();
                // If the dialog's releaser runs, the editor finishes without a result.
                dialog.resourceReleaser = () -> finishWithResult(null);
                toolbarTitle.setRotation(180.0F);
            }
        }
    }

    /**
     * Sets up the whole screen. It reads the launch options, styles the window, binds views and
     * listeners, binds the processing service, adds the category bar and finally picks the edit
     * mode.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Saved fragment state is dropped so the FragmentManager does not restore old panels when
        // the activity is recreated; the panels are built again instead.
        if (bundle != null) {
            bundle.remove("android:support:fragments");
        }
        super.onCreate(bundle);
        setContentView(photo.gallery.editor.R.layout.editor_activity_photo);
        // The layer list is the stack's own list.
        this.layerManager = (layerStack = new LayerStack(this, this)).layers;
        Intent intent = getIntent();
        int defaultHeight = 0;
        if (intent != null) {
            imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            savePath = intent.getStringExtra("key-save-path");
            functionType = intent.getStringExtra("key_function_type");
            intentUri = intent.getStringExtra("key_intent_uri");
            this.intentFrom = intent.getStringExtra("key_intent_from");
            downloadTipTitle = intent.getStringExtra("key_download_tip_title");
            downloadTipContent = intent.getStringExtra("key_down_load_tip_content");
            jumpAppTipTitle = intent.getStringExtra("key_jump_app_tip_title");
            jumpAppIcon = intent.getIntExtra("key_jump_app_icon", -1);
            intentAction = intent.getStringExtra("key_intent_action");
            loadAds = intent.getBooleanExtra("key_load_ads", true);
            keepExif = intent.getBooleanExtra("key_keep_exif", false);
            privateDirectory = intent.getBooleanExtra("key_private_directory", false);
            selectPosition = intent.getIntExtra("key_select_position", 0);
            selectPath = intent.getStringExtra("key_select_path");
            showSetting = intent.getBooleanExtra("key_show_setting", true);
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", true);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            imageFormat = intent.getStringExtra("key_image_format");
            goBeauty = intent.getBooleanExtra("key_go_beauty", goBeauty);
            this.domestic = intent.getBooleanExtra("key_is_domestic", this.domestic);
            categoryFunctionType = intent.getIntExtra("keyCategoryFunctionType", -1);
            useCutoutLib = intent.getBooleanExtra("key_use_cutout_lib_cutout", useCutoutLib);
            editorReady = true;
            // Missing extras get defaults: a tip text from resources, the photoEditor function, a
            // fixed intent uri and the default style.
            if (TextUtils.isEmpty(downloadTipContent)) {
                downloadTipContent = getResources().getString(photo.gallery.editor.R.string.editor_go_shop_tip);
            }
            removePromotion = intent.getBooleanExtra("key_remove_promotion", false);
            this.newMultiple = intent.getBooleanExtra("key_is_new_multiple", false);
            // Without the image list extra, the intent's data uri, if there is one, becomes the
            // only image.
            if (imageUris == null) {
                imageUris = new ArrayList<>();
                Uri data = intent.getData();
                if (data != null) {
                    imageUris.add(data);
                }
            }
            if (TextUtils.isEmpty(functionType)) {
                functionType = "photoEditor";
            }
            if (TextUtils.isEmpty(intentUri)) {
                intentUri = "collage.photocollage.editor.collagemaker";
            }
            containEraser = intent.getBooleanExtra("key-contain-eraser", false);
            showStyle = intent.getBooleanExtra("key_is_show_style", false);
            if (TextUtils.isEmpty(editorStyle = intent.getStringExtra("key_editor_style"))) {
                editorStyle = "default";
            }
            // The initial style pass only stores the theme colours; applyThemeColors applies them
            // below, once the views are bound.
            applyEditorStyle(editorStyle, true);
            editorType = intent.getStringExtra("key_editor_type");
            stickerGroupName = intent.getStringExtra("key_sticker_group_name");
        }
        if (immersiveStatusBar) {
            EditorTheme theme = editorTheme;
            Window window = getWindow();
            int sdkInt = Build.VERSION.SDK_INT;
            // Platform window flags: 134217728 (translucent navigation) and 67108864 (translucent
            // status) are cleared, and 1280 asks for a stable fullscreen layout under the status
            // bar. Integer.MIN_VALUE lets the window draw the bar backgrounds, and cutout mode 1
            // (API 28 and later) lays content into a short-edge cutout.
            window.clearFlags(134217728);
            if (sdkInt >= 28) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
                window.setAttributes(attributes);
            }
            window.clearFlags(67108864);
            window.getDecorView().setSystemUiVisibility(1280);
            window.addFlags(Integer.MIN_VALUE);
            if (theme == EditorTheme.DEFAULT) {
                window.setNavigationBarColor(ContextCompat.getColor(this, photo.gallery.editor.R.color.editor_immersive_status_color));
                window.setStatusBarColor(ContextCompat.getColor(this, photo.gallery.editor.R.color.editor_immersive_status_color));
            } else {
                window.setNavigationBarColor(ContextCompat.getColor(this,
                        photo.gallery.editor.R.color.editor_immersive_white_status_color));
                window.setStatusBarColor(ContextCompat.getColor(this,
                        photo.gallery.editor.R.color.editor_immersive_white_status_color));
            }
        } else {
            Window window = getWindow();
            // Non-immersive: 1024 (fullscreen) and translucent navigation are cleared and 0x100
            // (stable layout) is added.
            window.clearFlags(1024);
            window.clearFlags(134217728);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x100);
            window.addFlags(Integer.MIN_VALUE);
            if (editorTheme == EditorTheme.DEFAULT) {
                window.setNavigationBarColor(ContextCompat.getColor(this, photo.gallery.editor.R.color.editor_colorPrimary));
                window.setStatusBarColor(ContextCompat.getColor(this, photo.gallery.editor.R.color.editor_colorPrimary));
            } else {
                // The white theme uses 8208, which turns on light status bar and light navigation
                // bar icons.
                window.getDecorView().setSystemUiVisibility(8208);
                window.setNavigationBarColor(themeBackgroundColor);
                window.setStatusBarColor(themeBackgroundColor);
            }
        }
        this.bottomPanel = (ConstraintLayout) findViewById(photo.gallery.editor.R.id.editor_main_constrain);
        categoryFloatLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_categoryFloatFragment);
        categoryPanelLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_categoryPanel);
        toolbar = (Toolbar) findViewById(photo.gallery.editor.R.id.editor_toolbar);
        (toolbarTitle = (AppCompatImageView) findViewById(photo.gallery.editor.R.id.editor_toolbar_title))
                .setOnClickListener(this);
        toolbar.setOnClickListener(this);
        toolbar.setTitleTextAppearance(this, photo.gallery.editor.R.style.EditorTheme_Toolbar_Title);
        toolbar.inflateMenu(photo.gallery.editor.R.menu.editor_toolbar_menu);
        if (toolbar.getMenu() != null) {
            MenuItem detailItem = toolbar.getMenu().findItem(photo.gallery.editor.R.id.editor_toolbar_detail);
            if (detailItem != null) {
                // The layer step menu item appears only for the single editor type. The settings
                // item hides when key_show_setting is false.
                if (TextUtils.equals(editorType, "single")) {
                    detailItem.setIcon(photo.gallery.editor.R.drawable.editor_ic_layer_step);
                    detailItem.setVisible(true);
                } else {
                    detailItem.setVisible(false);
                }
            }
            MenuItem settingItem = toolbar.getMenu().findItem(photo.gallery.editor.R.id.editor_toolbar_setting);
            if (settingItem != null && !showSetting) {
                settingItem.setVisible(false);
            }
            if (this.newMultiple) {
                toolbarTitle.setVisibility(8);
            }
        }
        gestureLayout = (EditorGestureFrameLayout) findViewById(photo.gallery.editor.R.id.editor_gesture);
        editorContainer = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_container);
        saveContentLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_save_content);
        this.editorView = (EditorView) findViewById(photo.gallery.editor.R.id.editor_editorView);
        curveView = (EditorCurvesView) findViewById(photo.gallery.editor.R.id.editor_curveView);
        cropView = (CropControllerView) findViewById(photo.gallery.editor.R.id.editor_cropView);
        touchPointView = (ImageView) findViewById(photo.gallery.editor.R.id.editor_touch_point);
        historyExpandButton = (ImageButton) findViewById(photo.gallery.editor.R.id.editor_historyExpandBtn);
        (historyUndoButton = (ImageButton) findViewById(photo.gallery.editor.R.id.editor_historyUndoBtn))
                .setEnabled(false);
        (historyRedoButton = (ImageButton) findViewById(photo.gallery.editor.R.id.editor_historyRedoBtn))
                .setEnabled(false);
        originalComparisonView = (AppCompatImageView) findViewById(
                photo.gallery.editor.R.id.editor_original_comparsion);
        categoryContainer = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_categoryFragment);
        categoryContentLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_category_content);
        stickerFragmentLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_sticker_fragment_layout);
        freeFragmentLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_free_fragment_layout);
        maskView = findViewById(photo.gallery.editor.R.id.editor_layouts_mask);
        brushHint = findViewById(photo.gallery.editor.R.id.editor_brush_hint);
        (fxSeekBar = (IndicatorSeekBar) findViewById(photo.gallery.editor.R.id.editor_fx_seekBar))
                .setOnSeekChangeListener(this);
        fxText = (AppCompatTextView) findViewById(photo.gallery.editor.R.id.editor_fx_text);
        fxLinear = (LinearLayout) findViewById(photo.gallery.editor.R.id.editor_fx_linear);
        lottieView = (LottieAnimationView) findViewById(photo.gallery.editor.R.id.editor_lottie);
        fragmentLayouts = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_fragment_layouts);
        textClearView = (ImageView) findViewById(photo.gallery.editor.R.id.iv_text_clear);
        textKeyboardOkView = (ImageView) findViewById(photo.gallery.editor.R.id.iv_text_keyboard_ok);
        textSizeView = (AppCompatTextView) findViewById(photo.gallery.editor.R.id.tv_text_size);
        textClearView.setOnClickListener(this);
        textKeyboardOkView.setOnClickListener(this);
        // Layout changes of the container come back to onLayoutChange.
        editorContainer.addOnLayoutChangeListener(this);
        scrollView = (EditorScrollView) findViewById(photo.gallery.editor.R.id.editor_scrollView);
        // With several images, compare is hidden from the start.
        if (imageUris.size() > 1) {
            originalComparisonView.setVisibility(8);
        }
        historyExpandButton.setOnClickListener(this);
        historyUndoButton.setOnClickListener(this);
        historyRedoButton.setOnClickListener(this);
        curveView.setController(this);
        CropView stack = layerStack;
        EditorView view = this.editorView;
        // The stack and the editor view point at each other: the view draws the stack, the stack's
        // callback is the view, and the crop controller is drawn over it.
        stack.callback = view;
        view.setEditor(stack);
        this.editorView.setLayerOverEditor(cropView);
        historyList = (RecyclerView) findViewById(photo.gallery.editor.R.id.editor_historyList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(1);
        // Stacks from the end, so the history list fills from the bottom.
        manager.setStackFromEnd(true);
        historyList.setLayoutManager(manager);
        LayerHistoryAdapter historyAdapter = new LayerHistoryAdapter(this, this.layerManager);
        historyList.setAdapter(historyAdapter);
        (this.fragmentManager = getSupportFragmentManager()).registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        (textInputLayout = (ConstraintLayout) findViewById(photo.gallery.editor.R.id.editor_text_input))
                .setOnClickListener(this);
        textTabLayout = (LinearLayout) findViewById(photo.gallery.editor.R.id.editor_text_tab);
        textInputEdit = (EditText) findViewById(photo.gallery.editor.R.id.editor_text_input_edit);
        (textKeyboardCancelView = (AppCompatImageView) findViewById(photo.gallery.editor.R.id.iv_text_keyboard_cancel))
                .setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getApplication().getSystemService("input_method");
        bannerAdLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_bannerAd);
        bannerAdBottomLayout = (FrameLayout) findViewById(photo.gallery.editor.R.id.editor_bannerAdBottom);
        loadingProgress = (ProgressBar) findViewById(photo.gallery.editor.R.id.editor_loading);
        mainLayout = (ConstraintLayout) findViewById(photo.gallery.editor.R.id.editor_main);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));
        // Dragging rows of the history list is handled by ItemTouchCallback.
        new ItemTouchHelper(new ItemTouchCallback(this, 0)).attachToRecyclerView(historyList);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
        // Flag 1 is BIND_AUTO_CREATE; serviceConnection receives the service.
        bindService(new Intent(getApplicationContext(), ProcessingService.class), serviceConnection, 1);
        FragmentManager fragments = this.fragmentManager;
        FragmentTransaction transaction = fragments.beginTransaction();
        categoryFragment = new CategoryFragment();
        Bundle categoryArgs = new Bundle();
        categoryArgs.putBoolean("key_go_beauty", goBeauty);
        // The single editor never uses new-multiple mode; this overrides the intent flag.
        if ("single".equals(editorType)) {
            this.newMultiple = false;
            categoryArgs.putBoolean("key_new_multiple", false);
        } else {
            categoryArgs.putBoolean("key_new_multiple", this.newMultiple);
        }
        categoryFragment.setArguments(categoryArgs);
        transaction.replace(photo.gallery.editor.R.id.editor_categoryFragment, categoryFragment, null);
        transaction.commitAllowingStateLoss();
        defaultFreeImageSize = getResources()
                .getDimensionPixelSize(photo.gallery.editor.R.dimen.editor_defaultFreeImageSize);
        scrollStep = getResources().getDimensionPixelSize(photo.gallery.editor.R.dimen.editor_scroll_value);
        this.uiHandler = new UiHandler(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        deviceLevel = com.bumptech.glide.d_2.w(this);
        app.cache.CacheHolder config = AppPaths.getCacheHolder();
        if (config != null) {
            homeConfig = config.imageCache;
        }
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform dimension is missing.
        this.statusBarHeight = identifier > 0 ? getResources().getDimensionPixelSize(identifier) : defaultHeight;
        // A banner ad is requested unless promotions are removed.
        if (!removePromotion) {
            Application application = getApplication();
            ga.AdsConfig adsCompanion = AdsHelper.Companion;
            AdsHelper.getInstance(application).loadNativeAd(this, bannerAdLayout, AdsHelper.TYPE_BANNER, new EditorCallbacks(this));
        }
        // The compare button works by touch rather than click: holding it down shows the unedited
        // image.
        originalComparisonView.setOnTouchListener(new CompareTouchListener(this));
        // Every global layout of the input re-measures the keyboard through
        // adjustTextTabForKeyboard.
        textInputEdit.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustTextTabForKeyboard);
        textInputEdit.addTextChangedListener(new TextInputWatcher(this));
        textInputEdit.setOnEditorActionListener(new TextInputActionListener(this));
        // Scroll changes of the editor go to a PhotoEditorBridge.
        scrollView.setOnScrollChangedListener(new PhotoEditorBridge(this));
        applyThemeColors();
        // In immersive mode the lottie view and the bottom panel move down by the status bar
        // height.
        if (immersiveStatusBar) {
            View lottie = lottieView;
            int topMargin = this.statusBarHeight;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lottie.getLayoutParams();
            layoutParams.topMargin = topMargin;
            lottie.setLayoutParams(layoutParams);
            View panel = this.bottomPanel;
            int panelTopMargin = this.statusBarHeight;
            ViewGroup.MarginLayoutParams panelParams = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
            panelParams.topMargin = panelTopMargin;
            panel.setLayoutParams(panelParams);
        }
        // The mode is chosen last because initEditorType needs the bound editor and lottie views.
        initEditorType(editorType, true);
    }

    /**
     * Releases what the activity holds: the image layer's handler, effect renderer and bitmaps,
     * the scroll handler, the service binding, the banner ad, open panels, listener references and
     * the mode layers.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        SingleImageLayer imageLayer = this.imageLayer;
        if (imageLayer != null) {
            Handler handler = imageLayer.uiHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                imageLayer.uiHandler = null;
            }
            EffectProcessor effectSet = imageLayer.effectRenderer;
            if (effectSet != null) {
                effectSet.release();
            }
            SingleImageLayer layer = this.imageLayer;
            // Bitmaps are recycled only when they are not recycled already, and the fields are
            // then cleared.
            Bitmap cachedBitmap = layer.cacheBitmap;
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                layer.cacheBitmap.recycle();
                layer.cacheBitmap = null;
            }
            Bitmap bitmap = layer.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                layer.bitmap.recycle();
                layer.bitmap = null;
            }
            this.imageLayer = null;
        }
        EditorScrollView scroll = scrollView;
        Handler scrollHandler = scroll.scrollHandler;
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scroll.scrollHandler = null;
        }
        // Undoes the bindService call made in onCreate.
        unbindService(serviceConnection);
        Application application = getApplication();
        ga.AdsConfig adsCompanion = AdsHelper.Companion;
        AdsHelper.getInstance(application).destroyBannerAd(bannerAdLayout);
        ViewGroup bannerGroup = bannerAdLayout;
        if (bannerGroup != null) {
            bannerGroup.removeAllViews();
            bannerAdLayout = null;
        }
        TextEditorFragment textFragment = textEditorFragment;
        if (textFragment != null) {
            removeFragment(textFragment);
            textEditorFragment = null;
        }
        BrushFragment brush = brushFragment;
        if (brush != null) {
            removeFragment(brush);
            brushFragment = null;
        }
        CropFragment crop = cropFragment;
        if (crop != null) {
            removeFragment(crop);
            cropFragment = null;
        }
        OperateFragment posterFragment = posterOperateFragment;
        if (posterFragment != null) {
            removeFragment(posterFragment);
            posterOperateFragment = null;
        }
        if (saveListener != null) {
            saveListener = null;
        }
        FragmentManager manager = this.fragmentManager;
        if (manager != null) {
            manager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }
        if (brushListener != null) {
            brushListener = null;
        }
        if (stickerListener != null) {
            stickerListener = null;
        }
        if (editorListener13 != null) {
            editorListener13 = null;
        }
        if (editorBridge7 != null) {
            editorBridge7 = null;
        }
        LayerStack saveStack = this.saveLayerStack;
        if (saveStack != null) {
            if (saveStack.host != null) {
                saveStack.host = null;
            }
            this.saveLayerStack = null;
        }
        BorderFragment border = borderFragment;
        if (border != null) {
            removeFragment(border);
            borderFragment = null;
        }
        if (resultCallback != null) {
            resultCallback = null;
        }
        if (editorBridge7 != null) {
            editorCallbacks8 = null;
        }
        if (editorBridge != null) {
            editorBridge = null;
        }
        FreeEffectSplicingLayer freeLayer = this.freeLayer;
        if (freeLayer != null) {
            for (MirrorImageLayer item : (ArrayList<MirrorImageLayer>) freeLayer.children) {
                item.getClass();
            }
            this.freeLayer = null;
        }
        PosterLayer poster = this.posterLayer;
        if (poster != null) {
            for (ClipImageTool item : (ArrayList<ClipImageTool>) poster.elements) {
                item.getClass();
            }
            this.posterLayer = null;
        }
        SplicingLayer splicing = this.splicingLayer;
        if (splicing != null) {
            for (ImageLayer2 item : (ArrayList<ImageLayer2>) splicing.elements) {
                item.getClass();
            }
            this.splicingLayer = null;
        }
        BorderSettings collage = this.collageLayer;
        if (collage != null) {
            for (ImageLayer item : (ArrayList<ImageLayer>) collage.layers) {
                item.getClass();
            }
            this.collageLayer = null;
        }
    }

    /**
     * Keeps the editor container from moving above the screen top. When its new top is negative,
     * the old top and bottom are restored, the editor view is re-centred in it and the curve view
     * is placed 10 px above its bottom.
     */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (view.getId() == photo.gallery.editor.R.id.editor_container && top < 0) {
            editorContainer.setTop(oldTop);
            editorContainer.setBottom(oldBottom);
            // For example, old bounds 0 to 1600 and an editor 1000 high put the editor at 300 to
            // 1300.
            int editorTop = (oldBottom - oldTop) / 2 - editorView.getHeight() / 2;
            int editorBottom = editorView.getHeight() + editorTop;
            editorView.setTop(editorTop);
            editorView.setBottom(editorBottom);
            int curveTop = editorContainer.getHeight() - curveView.getHeight() - 10;
            int curveBottom = curveView.getHeight() + curveTop;
            curveView.setTop(curveTop);
            curveView.setBottom(curveBottom);
        }
    }

    /**
     * Toolbar menu: save, layer steps and settings. Any tap counts as an edit.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean isSingle = true;
        hasEdited = true;
        int itemId = item.getItemId();
        if (itemId == photo.gallery.editor.R.id.editor_toolbarMenuSave) {
            // Save is debounced to 500 ms. With ads allowed, an interstitial is tried first and
            // its listener holds this activity; when no ad is shown, the save starts at once.
            if (EditorUtils.passedInterval(500)) {
                if (!removePromotion && loadAds) {
                    Application application = getApplication();
                    ga.AdsConfig adsCompanion = AdsHelper.Companion;
                    if (!AdsHelper.getInstance(application).showInterstitialAd(this, "", true, new PhotoEditorListener(this, 0))) {
                        saveImage(true);
                    }
                } else {
                    saveImage(true);
                }
            }
            return true;
        }
        // The layer step popup opens only in single mode with a loaded image layer.
        if (itemId == photo.gallery.editor.R.id.editor_toolbar_detail) {
            if (editorMode == EditMode.Single && this.imageLayer != null) {
                LayerMergePopup popup = new LayerMergePopup(this, (Uri) imageUris.get(0), this.layerManager, this.imageLayer.bitmap);
                popup.pendingMerge = new merge.MergeRequest(this, popup, 16);
                View anchor = findViewById(itemId);
                // The popup sits 10 px below the banner plus 5 units from dpToPx. Without the
                // settings item, it shifts left by 40% of its width.
                int baseOffset = bannerAdLayout.getHeight() + 10;
                // For example, a 150 px banner and 5 dp at 3 px per dp give a y offset of 175. x
                // is −70 when settings is visible, or −40% of the popup width when it is not.
                boolean settingVisible = this.showSetting;
                int yOffset = EditorUtils.dpToPx(popup.activity, 5.0F) + baseOffset;
                if (settingVisible) {
                    popup.showAsDropDown(anchor, -70, yOffset);
                } else {
                    popup.showAsDropDown(anchor, (int) (-popup.getWidth() * 0.4F), yOffset);
                }
            }
        } else if (itemId == photo.gallery.editor.R.id.editor_toolbar_setting) {
            // Settings open with the current output options, and their result arrives as request
            // code 6.
            Intent intent = new Intent(this, EditorSettingActivity.class);
            intent.putExtra("save_path", savePath);
            intent.putExtra("save_image_format", saveFormat);
            intent.putExtra("save_image_size", saveSize);
            intent.putExtra("save_image_quality", saveQuality);
            intent.putExtra("key_style_type", editorStyle);
            intent.putExtra("key_show_style", showStyle);
            intent.putExtra("key_device_level", deviceLevel);
            intent.putExtra("key_is_single_editor", editorMode != EditMode.Single ? false : isSingle);
            intent.putExtra("key_follow_system", followSystem);
            intent.putExtra("isTransparentBackground", transparentBackground);
            startActivityForResult(intent, 6);
        }
        // Only save reports the item as handled.
        return false;
    }

    /** Side of a cutout result whose size is not given (the cutout screen's "cutoutWidth" default). */
    public static final int DEFAULT_CUTOUT_SIZE = 720;

    /**
     * Shows the overlay layers again if they were hidden for the pause, and hides the keyboard.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (layersHiddenOnPause) {
            SingleImageLayer imageLayer = this.imageLayer;
            if (imageLayer != null) {
                layersHiddenOnPause = false;
                imageLayer.clearOverlay();
            }
            setLayersHidden(false);
        }
        InputMethodManager manager = inputMethodManager;
        if (manager != null) {
            View input = textInputEdit;
            if (input != null) {
                manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    /**
     * Reads the screen-off timeout and keeps the screen on when it is short, then re-measures the
     * keyboard and re-applies the theme.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!readingTimeout) {
            readingTimeout = true;
            int timeout = 0;
            try {
                // Settings.System.getInt throws when the setting is missing, so the timeout then
                // stays 0.
                timeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            } catch (Exception e) {}
            readingTimeout = false;
            screenOffTimeout = timeout;
            // Short screen timeouts keep the screen on while editing.
            if (timeout < 180000L && this.uiHandler != null) {
                // For example, a 30 s timeout keeps the screen on, and message 3 checks every
                // second and drops the flag after 30 s without a touch-up. Timeouts of 3 minutes
                // or more leave the window flags alone.
                lastTouchTime = System.currentTimeMillis();
                getWindow().addFlags(128);
                this.uiHandler.removeMessages(3);
                this.uiHandler.sendEmptyMessageDelayed(3, 1000L);
            }
        }
        // The theme is not re-checked when the keyboard measurement only took a baseline or found
        // no change. A hidden text tab always lets it through.
        if (!adjustTextTabForKeyboard()) {
            return;
        }
        applyEditorStyle(editorStyle, false);
    }

    /**
     * The keyboard height is the shrink of the visible window frame since the last
     * measurement. The text tab is raised by that margin. The first measurement only records
     * the baseline, and a grown frame gives a margin of 0. Returns false when the frame was
     * only recorded or did not change.
     */
    public final boolean adjustTextTabForKeyboard() {
        if (textTabLayout.getVisibility() == 0) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            int lastHeight = lastWindowHeight;
            if (lastHeight == 0) {
                lastWindowHeight = height;
                return false;
            }
            if (lastHeight == height) {
                return false;
            }
            // For example, a 2200 baseline and 1400 now give an 800 px margin; going back to 2200
            // gives −800, which is clamped to 0.
            int difference = lastHeight - height;
            int keyboardHeight = difference < 0 ? 0 : difference;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textTabLayout.getLayoutParams();
            lastWindowHeight = height;
            layoutParams.bottomMargin = keyboardHeight;
            textTabLayout.setLayoutParams(layoutParams);
        }
        return true;
    }

    /**
     * Coming back from another screen (pausedForResult), the overlays return, a collage re-runs
     * the pending history list, and touch handling resumes.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (pausedForResult) {
            SingleImageLayer imageLayer = this.imageLayer;
            if (imageLayer != null) {
                layersHiddenOnPause = false;
                imageLayer.clearOverlay();
            }
            // Only a collage re-renders here, from the history's pending list.
            if (collageLayer != null) {
                EditHistory history = editHistory;
                editor.EditableLayer editor = getActiveEditor();
                if (history != null && editor != null) {
                    onImagesSelected(editor.createTasks(history.pendingList, new AdRequestConfig(false, false, false)));
                }
            }
            setLayersHidden(false);
            pausedForResult = false;
            skipTouch = false;
        }
    }

    /**
     * Handles touches that reach the activity. It keeps single-mode gestures in step with busy
     * layers and moves cell drags in collage, poster and splicing modes. On touch-up it finishes
     * drags, closes panels after taps outside the editor, and closes operate panels whose items
     * did not change.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        hasEdited = true;
        if (layerStack != null && editorMode == EditMode.Single) {
            SingleImageLayer imageLayer = this.imageLayer;
            if (imageLayer != null) {
                imageLayer.getClass();
                int touchMode = this.imageLayer.editMode;
                // Runs only when the image layer's editMode is outside 1 to 6.
                if ((touchMode != 3 && touchMode != 2 && touchMode != 4 && touchMode != 1 && touchMode != 6
                        && touchMode != 5 ? 0 : 1) == 0) {
                    if (hasBusyLayer()) {
                        gestureLayout.clearGestures();
                        gestureLayout.setCanOperate(false);
                    } else {
                        gestureLayout.setCanOperate(true);
                    }
                }
            }
        }
        // A dragged splicing cell over a swap target locks scrolling.
        SplicingLayer splicing = this.splicingLayer;
        if (splicing != null && isDragging) {
            if (splicing.canSwap) {
                scrollView.setCanScroll(false);
            } else {
                scrollView.setCanScroll(true);
            }
        }
        // While a cell is dragged, each item under the finger (y corrected by touchOffsetY) gets
        // state 8. Another cell under the finger is highlighted as the swap target, but the
        // dragged cell itself is not. Cells away from the finger return to state 32 without
        // highlight, and itemTouched records whether a swap target exists.
        if (shapeView != null && isDragging && !skipTouch) {
            EditMode mode = editorMode;
            if (mode == EditMode.Collage) {
                OperateFragment2 operateFragment = collageOperateFragment;
                if (operateFragment != null) {
                    operateFragment.ignoreClicks = true;
                }
                BorderSettings collage = this.collageLayer;
                if (collage != null && editorView != null) {
                    float offset = this.touchOffsetY;
                    float x = event.getX();
                    float y = event.getY() - offset;
                    collage.swapPending = false;
                    for (ImageLayer item : (ArrayList<ImageLayer>) collage.layers) {
                        if (item.hitTest(x, y)) {
                            item.state = 8;
                            if (item == collage.currentLayer) {
                                item.setSwapColor(false);
                                continue;
                            }
                            collage.swapPending = true;
                            item.setSwapColor(true);
                            if (collage.swapTarget != item) {
                                collage.swapTarget = item;
                            }
                            continue;
                        }
                        if (item != collage.currentLayer) {
                            item.state = 32;
                            item.setSwapColor(false);
                        }
                    }
                    itemTouched = collage.swapPending;
                }
            } else if (mode == EditMode.Poster) {
                PosterLayer poster = this.posterLayer;
                if (poster != null && editorView != null) {
                    OperateFragment posterFragment = posterOperateFragment;
                    if (posterFragment != null) {
                        posterFragment.busy = true;
                    }
                    float offset = this.touchOffsetY;
                    float x = event.getX();
                    float y = event.getY() - offset;
                    poster.swapPending = false;
                    for (ClipImageTool item : (ArrayList<ClipImageTool>) poster.elements) {
                        if (item.shape.contains(x, y)) {
                            item.state = 8;
                            if (item == poster.selectedElement) {
                                item.setSwapColor(false);
                                continue;
                            }
                            poster.swapPending = true;
                            item.setSwapColor(true);
                            if (poster.lastSelected != item) {
                                poster.lastSelected = item;
                            }
                            continue;
                        }
                        if (item != poster.selectedElement) {
                            item.state = 32;
                            item.setSwapColor(false);
                        }
                    }
                    itemTouched = poster.swapPending;
                }
            } else if (mode == EditMode.Splicing && this.splicingLayer != null && editorView != null) {
                EditorOperateFragment splicingFragment = splicingOperateFragment;
                if (splicingFragment != null) {
                    splicingFragment.isClickLocked = true;
                }
                float scrollY = scrollView.getScrollY();
                float y = event.getY() + scrollY;
                SplicingLayer splicingItems = this.splicingLayer;
                float x = event.getX();
                splicingItems.canSwap = false;
                for (ImageLayer2 item : (ArrayList<ImageLayer2>) splicingItems.elements) {
                    if (item.containsPoint(x, y)) {
                        item.state = 8;
                        if (item == splicingItems.selected) {
                            item.updateBorderColor(false);
                            continue;
                        }
                        splicingItems.canSwap = true;
                        item.updateBorderColor(true);
                        if (splicingItems.previousSelected != item) {
                            splicingItems.previousSelected = item;
                        }
                        continue;
                    }
                    if (item != splicingItems.selected) {
                        item.state = 32;
                        item.updateBorderColor(false);
                    }
                }
                itemTouched = splicingItems.canSwap;
                autoScrollOnDrag(event);
            }
            // The shadow follows the finger and is told whether it is over a swap target.
            shapeView.onDrag(event, itemTouched);
        }
        // 1 is ACTION_UP.
        if (event.getAction() == 1) {
            // A drag ends: every cell returns to its resting state, the selected cell is redrawn,
            // and the layer swaps the selected cell with the target through swapSelected.
            if (isDragging && !skipTouch) {
                EditMode mode = editorMode;
                if (mode == EditMode.Collage) {
                    OperateFragment2 operateFragment = collageOperateFragment;
                    if (operateFragment != null) {
                        operateFragment.ignoreClicks = false;
                    }
                    BorderSettings collage = this.collageLayer;
                    if (collage != null && processingService != null) {
                        for (ImageLayer item : (ArrayList<ImageLayer>) collage.layers) {
                            ImageLayer selected = collage.currentLayer;
                            if (item == selected) {
                                selected.state = 8;
                                selected.setSwapColor(false);
                                collage.currentLayer.invalidateEditor();
                                continue;
                            }
                            item.state = 32;
                            item.setSwapColor(false);
                        }
                        this.collageLayer.swapSelected(this);
                    }
                } else if (mode == EditMode.Poster) {
                    OperateFragment posterFragment = posterOperateFragment;
                    if (posterFragment != null) {
                        posterFragment.busy = false;
                    }
                    PosterLayer poster = this.posterLayer;
                    if (poster != null) {
                        for (ClipImageTool item : (ArrayList<ClipImageTool>) poster.elements) {
                            ClipImageTool selected = poster.selectedElement;
                            if (item == selected) {
                                selected.state = 8;
                                selected.setSwapColor(false);
                                poster.selectedElement.refresh();
                                continue;
                            }
                            item.state = 32;
                            item.setSwapColor(false);
                        }
                        this.posterLayer.swapSelected(this);
                    }
                } else if (mode == EditMode.Splicing) {
                    EditorOperateFragment splicingFragment = splicingOperateFragment;
                    if (splicingFragment != null) {
                        splicingFragment.isClickLocked = false;
                    }
                    SplicingLayer splicingItems = this.splicingLayer;
                    if (splicingItems != null) {
                        for (ImageLayer2 item : (ArrayList<ImageLayer2>) splicingItems.elements) {
                            ImageLayer2 selected = splicingItems.selected;
                            if (item == selected) {
                                selected.state = 8;
                                selected.updateBorderColor(false);
                                splicingItems.selected.invalidateHost();
                                continue;
                            }
                            item.state = 32;
                            item.updateBorderColor(false);
                        }
                        this.splicingLayer.swapSelected(this);
                    }
                }
                isDragging = false;
                shapeView = null;
            } else {
                // A tap: rawY is compared with the editor bounds shifted by the banner height.
                if (bannerAdLayout != null && editorView != null) {
                    float rawY = event.getRawY();
                    int bannerHeight = bannerAdLayout.getHeight();
                    // For example, with the editor at 200 to 1500, a 150 px banner, a 2400 px
                    // window and 500 px of category content, taps at rawY 1650 to 1900 or below
                    // 350 close the item panels.
                    int windowHeight = getWindow().getDecorView().getHeight();
                    // A tap outside the editor area closes the open item panels.
                    if (rawY > editorView.getBottom() + bannerHeight
                            && rawY < windowHeight - categoryContentLayout.getHeight()
                            || rawY < editorView.getTop() + bannerHeight) {
                        if (editorMode == EditMode.Poster) {
                            OperateFragment posterFragment = posterOperateFragment;
                            if (posterFragment != null) {
                                hidePanel(posterFragment);
                                posterOperateFragment = null;
                            }
                            PosterLayer poster = this.posterLayer;
                            if (poster != null) {
                                poster.clearSelection();
                            }
                        } else {
                            OperateFragment2 operateFragment = collageOperateFragment;
                            if (operateFragment != null) {
                                hidePanel(operateFragment);
                                collageOperateFragment = null;
                            }
                            BorderSettings collage = this.collageLayer;
                            if (collage != null) {
                                collage.clearSelection();
                            }
                            // Outside poster mode, the selected sticker, text or brush item of
                            // each overlay layer is deselected (state 16), and an open text panel
                            // closes.
                            ListIterator iterator = this.layerManager.layers.listIterator();
                            while (iterator.hasNext()) {
                                EditableLayer layer = (EditableLayer) iterator.next();
                                if (!(layer instanceof StickerLayer) && !(layer instanceof TextLayerController)
                                        && !(layer instanceof BrushLayer)) {
                                    continue;
                                }
                                AbstractStickerItem selectedItem = ((app.editor.text.LayerContainer) layer).activeChild;
                                if (selectedItem != null) {
                                    selectedLayerItem = null;
                                    selectedItem.setState(16);
                                }
                            }
                            TextEditorFragment textFragment = textEditorFragment;
                            if (textFragment != null && textEditing) {
                                hidePanel(textFragment);
                                textEditorFragment = null;
                                textEditing = false;
                                activeTextItem = null;
                                if (editorMode == EditMode.Splicing) {
                                    scrollView.setCanScroll(true);
                                }
                            }
                        }
                    }
                }
                // hasSelection tells whether the current mode's layer still has an active element;
                // in Single mode it stays false.
                PosterLayer poster;
                boolean hasSelection;
                if (editorMode == EditMode.Poster && (poster = this.posterLayer) != null) {
                    hasSelection = poster.hasActiveElement();
                } else {
                    hasSelection = false;
                }
                if (editorMode == EditMode.Collage) {
                    BorderSettings collage = this.collageLayer;
                    if (collage != null) {
                        hasSelection = collage.hasActiveElement();
                    }
                }
                if (editorMode == EditMode.Free) {
                    FreeEffectSplicingLayer freeLayer = this.freeLayer;
                    if (freeLayer != null) {
                        hasSelection = freeLayer.isEditing();
                    }
                }
                if (editorMode == EditMode.Splicing) {
                    SplicingLayer splicingItems = this.splicingLayer;
                    if (splicingItems != null) {
                        hasSelection = splicingItems.hasActiveElement();
                    }
                }
                // New-multiple mode: when the float panel should return and nothing is selected,
                // the layouts panel comes back according to its tab. Tab 0 hides the history
                // buttons and sets compare from the history, tab 3 hides them and keeps compare as
                // it is, and other tabs show undo, redo and compare from the history.
                if (this.newMultiple) {
                    LayoutsFragment layoutFragment = editorLayoutFragment;
                    if (layoutFragment != null && restoreFloatPanel && !hasSelection) {
                        restoreFloatPanel = false;
                        int tab = layoutFragment.selectedTab;
                        if (tab == 0) {
                            historyRedoButton.setVisibility(8);
                            historyUndoButton.setVisibility(8);
                            updateCompareVisibility();
                        } else if (tab == 3) {
                            floatPanelShown = true;
                            historyRedoButton.setVisibility(8);
                            historyUndoButton.setVisibility(8);
                            if (compareVisible) {
                                originalComparisonView.setVisibility(0);
                            } else {
                                originalComparisonView.setVisibility(8);
                            }
                        } else {
                            floatPanelShown = true;
                            refreshNavVisibility();
                        }
                        refreshBottomPanel(floatPanelShown);
                    }
                }
            }
            // An operate panel closes on touch-up only when no drag or swap took place, an element
            // is active and none of the items reports a change; the change flags are then reset.
            if (collageOperateFragment != null) {
                BorderSettings collage = this.collageLayer;
                if (collage != null && !isDragging && !skipTouch && !itemTouched && collage.hasActiveElement()) {
                    ArrayList items = this.collageLayer.layers;
                    int hasActive;
                    // hasActive becomes 1 as soon as any item has changed set. The labelled blocks
                    // only break out of the search.
                    found: {
                        search: {
                            if (items != null) {
                                Iterator iterator = items.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break search;
                                    }
                                } while (!((ImageLayer) iterator.next()).changed);
                                hasActive = 1;
                                break found;
                            }
                        }
                        hasActive = 0;
                    }
                    if (hasActive == 0) {
                        ArrayList allItems = this.collageLayer.layers;
                        if (allItems != null) {
                            Iterator iterator = allItems.iterator();
                            while (iterator.hasNext()) {
                                ((ImageLayer) iterator.next()).changed = false;
                            }
                        }
                        hidePanel(collageOperateFragment);
                        collageOperateFragment = null;
                    }
                }
            }
            if (posterOperateFragment != null) {
                PosterLayer poster = this.posterLayer;
                if (poster != null && !isDragging && !skipTouch && !itemTouched && poster.hasActiveElement()) {
                    ArrayList items = this.posterLayer.elements;
                    int hasActive;
                    found: {
                        search: {
                            if (items != null) {
                                Iterator iterator = items.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break search;
                                    }
                                } while (!((ClipImageTool) iterator.next()).changed);
                                hasActive = 1;
                                break found;
                            }
                        }
                        hasActive = 0;
                    }
                    if (hasActive == 0) {
                        ArrayList allItems = this.posterLayer.elements;
                        if (allItems != null) {
                            Iterator iterator = allItems.iterator();
                            while (iterator.hasNext()) {
                                ((ClipImageTool) iterator.next()).changed = false;
                            }
                        }
                        hidePanel(posterOperateFragment);
                        posterOperateFragment = null;
                    }
                }
            }
            if (splicingOperateFragment != null) {
                SplicingLayer splicingItems = this.splicingLayer;
                if (splicingItems != null && !isDragging && !skipTouch && !itemTouched && splicingItems.hasActiveElement()) {
                    ArrayList items = this.splicingLayer.elements;
                    int hasActive;
                    found: {
                        search: {
                            if (items != null) {
                                Iterator iterator = items.iterator();
                                do {
                                    if (!iterator.hasNext()) {
                                        break search;
                                    }
                                } while (!((ImageLayer2) iterator.next()).changed);
                                hasActive = 1;
                                break found;
                            }
                        }
                        hasActive = 0;
                    }
                    if (hasActive == 0) {
                        SplicingLayer layer = this.splicingLayer;
                        ArrayList allItems = layer.elements;
                        if (allItems != null) {
                            for (ImageLayer2 item : (ArrayList<ImageLayer2>) allItems) {
                                item.state = 32;
                                item.changed = false;
                                item.updateBorderColor(false);
                            }
                            // Splicing also deselects every cell and lets the canvas scroll again.
                            if (layer.selected != null) {
                                layer.selected = null;
                            }
                        }
                        scrollView.setCanScroll(true);
                        hidePanel(splicingOperateFragment);
                        splicingOperateFragment = null;
                    }
                }
            }
            // Reset for the next gesture.
            itemTouched = false;
            // The free layer is hidden while its item is being edited in the operate panel.
            if (freeOperateFragment != null && selectedFreeItem != null) {
                FreeEffectSplicingLayer freeLayer = this.freeLayer;
                if (freeLayer != null && freeLayer.isEditing()) {
                    this.freeLayer.setVisibility(8);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the service's cache entry for an image, or null while the service is not bound.
     */
    public final PresetList getImageSession(Uri uri) {
        ProcessingService service = this.processingService;
        if (service != null) {
            return service.imageCache.obtain(uri);
        }
        return null;
    }

    /**
     * Returns the service's image pool, or null while the service is not bound.
     */
    public final EditHistory getProcessingHistory() {
        ProcessingService service = this.processingService;
        if (service != null) {
            return service.imagePool;
        }
        return null;
    }

    public final editor.EditableLayer getActiveEditor() {
        EditMode mode = editorMode;
        if (mode == EditMode.Single) {
            return this.imageLayer;
        }
        if (mode == EditMode.Collage) {
            return collageLayer;
        }
        if (mode == EditMode.Free) {
            return this.freeLayer;
        }
        if (mode == EditMode.Poster) {
            return posterLayer;
        }
        if (mode == EditMode.Splicing) {
            return splicingLayer;
        }
        return null;
    }

    /**
     * True when any layer in the stack reports type 8. Single mode uses it to keep canvas gestures
     * off.
     */
    public final boolean hasBusyLayer() {
        CropView stack = layerStack;
        if (stack != null) {
            for (EditableLayer layer : (Iterable<EditableLayer>) stack.layers) {
                if (layer.getType() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses the edit mode. Poster and splicing follow the type. Otherwise one image gives
     * Single, and 2 to 9 images give Free (type "free") or Collage. Other counts keep the current
     * mode. The editor view then learns the mode, the preview limit is set from the screen (not in
     * new-multiple mode), and the settings are loaded.
     */
    public final void initEditorType(String type, boolean initial) {
        if (imageUris != null) {
            if ("poster".equals(type)) {
                editorMode = EditMode.Poster;
                transparentBackground = false;
            } else if ("splicing".equals(type)) {
                editorMode = EditMode.Splicing;
                transparentBackground = false;
            } else if (imageUris.size() == 1) {
                editorMode = EditMode.Single;
                editorType = "single";
            } else if (imageUris.size() > 1 && imageUris.size() <= 9) {
                transparentBackground = false;
                if ("free".equals(type)) {
                    editorMode = EditMode.Free;
                    editorType = "free";
                } else {
                    editorMode = EditMode.Collage;
                    editorType = "collage";
                }
            }
        }
        editorView.setTypeOfEditor(editorMode);
        EditMode mode = editorMode;
        if (mode != EditMode.Single) {
            if (mode == EditMode.Poster) {
                ArrayList uris = imageUris;
                if (uris != null && uris.size() == 1) {
                    lottieView.setVisibility(8);
                }
            }
        } else {
            lottieView.setVisibility(8);
        }
        if (!this.newMultiple) {
            WindowManager windowManager = (WindowManager) getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // For example, a 1080 × 2400 screen gives a limit of 1080; splicing raises it to 1620
            // at level 2 and to 1296 at level 1.
            int min = Math.min(screenWidth = metrics.widthPixels, screenHeight = metrics.heightPixels);
            maxPreviewSize = min;
            if (editorMode == EditMode.Splicing) {
                int level = this.deviceLevel;
                if (level == 2) {
                    maxPreviewSize = (int) (min * 1.5F);
                } else if (level == 1) {
                    maxPreviewSize = (int) (min * 1.2F);
                }
            }
        }
        // The first load uses SettingsLoadTask mode 0, and later reloads (after a new image is
        // picked) use mode 1.
        if (initial) {
            new SettingsLoadTask(this, 0).execute(new String[0]);
        } else {
            new SettingsLoadTask(this, 1).execute(new String[0]);
        }
    }

    /**
     * A ratio was picked: the background layer is scaled to fill a 1920 preset of the editor
     * ratio, or of 1:1 when there is none. For example, a 1920 × 1920 preset on a 960 × 960 editor
     * gives scale 2.
     */
    @Override
    public final void onRatioChanged(int ratioIndex, CropRatio ratio) {
        this.ratioIndex = ratioIndex;
        EditorView view = this.editorView;
        if (view != null) {
            CropRatio currentRatio = view.getRatio();
            CropRatio targetRatio = currentRatio == null ? CropRatio.OneToOne : currentRatio;
            androidx.core.util.Pair<Integer, Integer> size = PhotoSize.P1920.convert(targetRatio);
            if (backgroundLayer != null) {
                float max = Math.max((size.first).intValue() * 1.0F / this.editorView.getEditorWidth(),
                        (size.second).intValue() * 1.0F / this.editorView.getEditorHeight());
                BackgroundLayer background = backgroundLayer;
                background.scale = max;
                background.ratioIndex = ratioIndex;
            }
        }
    }

    /**
     * Removes a panel with the float exit animation. The category bar is refreshed even when there
     * is no fragment to remove.
     */
    public final void removeFragmentWithAnim(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = this.fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(0, photo.gallery.editor.R.anim.editor_anim_category_float_exit, 0, 0);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        CategoryFragment category = categoryFragment;
        if (category != null) {
            category.refreshItems();
        }
    }

    /**
     * A catalogue background: the background layer is reused or created and added, its colour is
     * hidden, and the item is rendered.
     */
    public final void onBackgroundSelected(BackgroundItem background) {
        LayerStack stack = layerStack;
        if (stack != null) {
            BackgroundLayer layer = backgroundLayer;
            app.backgrounds.BackgroundThumbnailTask task;
            if (layer != null) {
                layer.showColor = false;
                task = layer.createTaskForItem(background);
            } else {
                BackgroundLayer newLayer = new BackgroundLayer(this, stack);
                backgroundLayer = newLayer;
                newLayer.showColor = false;
                task = newLayer.createTaskForItem(background);
                this.layerManager.addLayer(backgroundLayer);
                this.layerManager.updateVisibility(1);
            }
            processRequest(task);
        }
    }

    /**
     * While the bar is dragged, strength = progress / 100. Single mode re-applies at once unless
     * the original-art filter is active; other modes wait for onSeekStop.
     */
    @Override
    public final void onSeekChange(SeekParams progress) {
        FilterFragment fragment = filterFragment;
        if (fragment != null) {
            fragment.strength = progress.progress / 100.0F;
            if (!fragment.originArtActive && ((PhotoEditorActivity) fragment.editorHost).editorMode == EditMode.Single) {
                fragment.reapplyCurrent();
            }
            PhotoEditorBridge listener = fragment.intensityController;
            // Only a drag by the user marks the filter as adjusted; moves made by the panel itself
            // (setProgress) arrive with fromUser false.
            if (listener != null && progress.fromUser) {
                listener.updateSelectionState(fragment.appliedIndex != -1, true, fragment.sketchApplied);
            }
        }
    }

    /**
     * Re-renders the background with a new blur. The first image is used when no photo path is
     * set; otherwise the stored path is used as a custom photo background.
     */
    public final void setBackgroundBlur(int blur) {
        BackgroundLayer background = backgroundLayer;
        if (background != null) {
            String path = background.imagePath;
            background.showColor = false;
            background.blurRadius = blur;
            background.customImage = true;
            ViewController task;
            if (TextUtils.isEmpty(path)) {
                Uri uri = (Uri) imageUris.get(0);
                task = backgroundLayer.createTaskForUri(uri);
            } else {
                BackgroundLayer layer = backgroundLayer;
                layer.isTransparent = false;
                layer.imagePath = path;
                layer.index = -1;
                layer.uriString = path;
                layer.customImage = true;
                layer.loaded = false;
                layer.imageType = "photo";
                task = new app.backgrounds.BackgroundThumbnailTask(layer.context, "photo", path, layer.blurRadius, true);
                task.lifecycle = layer;
            }
            processRequest(task);
        }
    }

    /**
     * Stores the background catalogue. A preference marks it as loaded, the groups are inserted in
     * one transaction, and then each group's backgrounds go in a transaction of their own.
     * endTransaction in finally rolls back any transaction that did not reach
     * setTransactionSuccessful.
     */
    public final void saveBackgroundsToDb(List categories) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        Application application = ((AppViewModel) new ViewModelProvider(this).get(AppViewModel.class)).getApplication();
        // The database provider is created the first time it is needed and kept in a static field.
        if (EditorDatabaseProvider.instance == null) {
            EditorDatabaseProvider.instance = new EditorDatabaseProvider(application);
        }
        BackgroundDao dao = EditorDatabaseProvider.instance.getBackgroundDao();
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            dao.groupInsert.insert(categories);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        // A failure in one group's insert does not undo the groups or the earlier groups'
        // backgrounds, because each is committed separately.
        for (BackgroundGroup category : (List<BackgroundGroup>) categories) {
            ArrayList items = category.backgrounds;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.backgroundInsert.insert(items);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
        }
    }

    /**
     * Closes a panel in the category content. Scaling and gestures are restored, compare shows
     * again if crop hid it, the toolbar slides back, the content animates out, and the history
     * buttons are updated. Crop and dual exposure panels also show the overlays again, and dual
     * exposure re-enables the layer stack.
     */
    public final void hidePanel(Fragment fragment) {
        editorView.setCanScale(true);
        if (editorMode == EditMode.Single) {
            if (hasBusyLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        } else {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearGestures();
        }
        boolean isCrop = fragment instanceof CropFragment;
        if (isCrop && compareHiddenByPanel) {
            compareHiddenByPanel = false;
            originalComparisonView.setVisibility(0);
        }
        panelVisible = false;
        pendingFragment = null;
        animateToolbar(true);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, categoryContentLayout.getHeight() * 1.0F);
        // The duration in milliseconds equals the container height.
        animator.setDuration(categoryContainer.getHeight());
        animator.addUpdateListener(new EditorAnimatorUpdateListener(this, fragment, 1));
        animator.start();
        updateNavVisibility();
        if (isCrop || fragment instanceof DualExposureFragment) {
            setLayersHidden(false);
            if (fragment instanceof DualExposureFragment) {
                CropView stack = layerStack;
                if (stack != null) {
                    stack.enabled = true;
                }
            }
        }
    }

    /**
     * Opens a panel in the category content. Scaling and single-mode gestures are turned off, and
     * the fragment is added and slid in unless it is already added or being removed.
     */
    public final void showFragment(Fragment fragment) {
        editorView.setCanScale(false);
        if (editorMode == EditMode.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearGestures();
        }
        pendingFragment = fragment;
        if (!fragment.isAdded() && !fragment.isRemoving()) {
            categoryContentLayout.setAlpha(0.0F);
            FragmentManager manager = this.fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(photo.gallery.editor.R.id.editor_category_content, fragment, null);
            // The transaction runs immediately, so it cannot be on the back stack.
            transaction.commitNowAllowingStateLoss();
            animateToolbar(false);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, categoryContainer.getHeight() * 1.0F);
            // The duration is 0.8 ms per pixel of container height, so 600 px takes 480 ms.
            animator.setDuration((int) (categoryContainer.getHeight() * 0.8F));
            animator.addUpdateListener(new EditorAnimatorUpdateListener(this, fragment, 0));
            animator.start();
        }
    }
    /**
     * The screen's message handler. 1 reloads the editor after a new single image was picked, 3
     * re-checks the keep-screen-on timeout once a second, 4 hides the brush-size preview, and 5
     * opens the poster or splicing panel that EditorCallbacks postponed while delayed hiding was
     * on, and 8 releases the history once the single image's render has arrived.
     */
    public static final class UiHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep a destroyed activity reachable.
         */
        public final WeakReference<PhotoEditorActivity> owner;

        public UiHandler(PhotoEditorActivity activity) {
            // Bound to the main looper, so every message runs on the UI thread.
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            PhotoEditorActivity activity = owner.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (message.what) {
                case 1:
                    activity.initEditorType(activity.editorType, false);
                    break;
                case 3:
                    // After screenOffTimeout ms without a touch, FLAG_KEEP_SCREEN_ON (128) is
                    // dropped and the next touch sets it again.
                    if (System.currentTimeMillis() - activity.lastTouchTime >= activity.screenOffTimeout) {
                        activity.getWindow().clearFlags(128);
                        activity.keepScreenOnPending = true;
                    } else {
                        sendEmptyMessageDelayed(3, 1000L);
                    }
                    break;
                case 4:
                    // The brush-size preview disappears shortly after the size stops changing.
                    if (activity.touchPointView != null) {
                        activity.touchPointView.setVisibility(8);
                    }
                    break;
                case 5:
                    // delayHideEnabled is cleared while the panel opens, so the postponement is
                    // not triggered again, and then restored.
                    boolean delay = activity.delayHideEnabled;
                    activity.delayHideEnabled = false;
                    if (activity.editorMode == EditMode.Poster) {
                        activity.editorCallbacks.showPosterPanel(true);
                    } else if (activity.editorMode == EditMode.Splicing) {
                        activity.editorCallbacks.showSplicingPage(true);
                    }
                    activity.delayHideEnabled = delay;
                    break;
                case 8:
                    // SingleImageLayer.onResult: a rendered step reached the image, so undo/redo
                    // take taps again and the loading cover goes.
                    activity.historyBusy = false;
                    activity.loadingProgress.setVisibility(8);
                    // The dual exposure panel's OK waits for its blend to be rendered, then closes.
                    if (activity.isApplying) {
                        activity.isApplying = false;
                        activity.layerStack.isSaving = false;
                        activity.hidePanel(activity.activeFragment);
                        activity.onStepsAdded(activity.imageLayer.getImageData());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Shows the unedited image while the compare button is held: the overlay layers are hidden. */
    public static final class CompareTouchListener implements View.OnTouchListener {
        public final PhotoEditorActivity activity;

        public CompareTouchListener(PhotoEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Down hides the overlays and marks the view pressed; up or cancel restores them.
            // While the view is pressed, the image layer shows the unedited image.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    activity.setLayersHidden(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setPressed(false);
                    activity.setLayersHidden(false);
                    break;
                default:
                    break;
            }
            if (activity.imageLayer != null) {
                activity.imageLayer.showOriginal = view.isPressed();
            }
            if (activity.editorView != null) {
                activity.editorView.invalidate();
            }
            // Every event is consumed so that the up also arrives here.
            return true;
        }
    }

    /** The clear button of the text input shows only while there is text to clear. */
    public static final class TextInputWatcher implements TextWatcher {
        public final PhotoEditorActivity activity;

        public TextInputWatcher(PhotoEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (activity.textClearView != null) {
                activity.textClearView.setVisibility(TextUtils.isEmpty(editable) ? 8 : 0);
            }
        }
    }

    /** The keyboard's done key confirms the text like the OK button. */
    public static final class TextInputActionListener implements TextView.OnEditorActionListener {
        public final PhotoEditorActivity activity;

        public TextInputActionListener(PhotoEditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, android.view.KeyEvent event) {
            // Other actions fall through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE && activity.textKeyboardOkView != null) {
                activity.onClick(activity.textKeyboardOkView);
                return true;
            }
            return false;
        }
    }

    /** The effect ids applied so far to each image's processing record. */
    public final java.util.HashMap<app.collage.ProcessingManager, ArrayList> appliedEffectIds = new java.util.HashMap<>();

    /** The listeners of the layout pages (mode 0: the free layouts). */
    public final PhotoEditorListener panelListener = new PhotoEditorListener(this, 0);
    public final PhotoEditorListener layoutListener = new PhotoEditorListener(this, 0);

    /** The listener the operate panels act through (mode 0). */
    public final PhotoEditorListener operateCallback = new PhotoEditorListener(this, 0);
    /** The operate panels' replace item opened the picker; its result replaces the picked cell. */
    public boolean replaceRequested = false;
    /** Off while a panel (focus) keeps the main category menu from acting. */
    public boolean mainMenuEnabled = true;
    /** The free background panel was closed by its own buttons. */
    public boolean panelDismissed = false;

    /** The last choices of the single-image background panel, passed back to it when it reopens. */
    public BlurBackgroundParams blurParams;
    /** The last choices of the free-layout background panel, passed back to it when it reopens. */
    public FreeBackgroundParams freeParams;

    public static final class BlurBackgroundParams {
        /**
         * These defaults apply until the panel reports its choices: blur 5, colour position 1, no
         * page selected (−1) and white (−1) as the colour.
         */
        public int blurRadius = 5;
        public boolean isCustomImage;
        public int selectPosition;
        public boolean isShowColor;
        public int pageSelectPosition = -1;
        public int colorPosition = 1;
        public int selectColor = -1;
        public boolean isCustomColor;
        public app.editor.model2.FloatTriple hsvColor;
    }

    public static final class FreeBackgroundParams {
        public int freeBgPosition;
        public int freeColorPosition;
        public String freePath;
        public boolean isShowColor;
        public boolean isCustomImage;
        /**
         * The default blur is 5, as in the single-image params.
         */
        public int freeRadius = 5;
        public boolean isCustomColor;
        public app.editor.model2.FloatTriple hsvColor;
    }

    /** A tool of the category bar was tapped since the editor opened. */
    public boolean categoryClicked = false;
    /** Swallows the next tap on the category bar. */
    public boolean clickLocked = false;
    /** The free background panel, also reachable where the poster sticker panel is looked up. */
    public Fragment posterStickerFragment;

    /** Dims the editor while the layouts panel is open. */
    public View maskView;

    /** The collage was edited in the advanced collage panel. */
    public boolean isCollageChanged = false;

    /** The listener the brush and dual exposure panels drive the active layer through. */
    public final PhotoEditorListener editorListener = new PhotoEditorListener(this, 0);
    /** The fog filter was applied over a sketch. */
    public boolean sketchMode = false;

    /** The background panel builds the single image's background layer through this. */
    public final void initBackgroundLayer() {
        // Creates the background layer only when it is missing (see initCutoutLayer).
        initCutoutLayer();
    }

    /** A photo picked in the background panel becomes the background. */
    public final void onBackgroundPicked(BackgroundItem background) {
        onBackgroundSelected(background);
    }

    /** The layer references setEditorMode drops when the editor type changes. */
    public EditableLayer cropLayer;
    public EditableLayer brushLayer;
    public EditableLayer blurLayer;
    public EditableLayer filterLayer;
    public EditableLayer textLayer;
    /** A panel held in a slot of its own; cleared when that fragment detaches. */
    public Fragment menuFragment;
    /** History steps stepped forward once a replaced collage image has replayed its edits. */
    public int pendingSteps = 0;
    /** The next tap on the free layout cancels editing instead of selecting a sticker. */
    public boolean skipTap = false;
    /** The splicing editor is open with its layer being edited; a tap then reports the selection. */
    public boolean splicingMode = false;
    public boolean splicingEditing = false;
    /** Whether the splicing layer has a selected cell (the last tap's result). */
    public boolean selectedItem = false;
}
