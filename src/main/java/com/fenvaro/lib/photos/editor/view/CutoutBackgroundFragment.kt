/*
 * Runs the photo editor's cut-out step as a full-screen dialog. A cut-out photo sits on an
 * EditorView above a background that the user can clear or set to a preset or custom colour, a
 * gallery picture, a background list item or a stencil; a second tab edits the cut-out's outline.
 * onViewCreated builds a LayerStack whose layers are the background panel (ColorPanel), the
 * cut-out layer (ElementLayer) and the stencil cover (DrawableLayer), then binds the lists and
 * starts observing stencil data. Every tap, list callback and move of the single seek bar is
 * routed by editTarget and seekMode. Loading work goes through handleResult, and the OK button
 * renders the layers into a PhotoSaver; hideLoading closes the dialog afterwards.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.widget.CircleImageView
import com.fenvaro.lib.photos.editor.widget.EditorView
import editor.adapter.ColorAdapter
import editor.adapter.ColorPickListener
import editor.adapter.MultiTypeAdapter
import editor.adapter.SaveResultListener
import editor.adapter.StencilAdapter
import editor.adapter.StencilClickListener
import editor.adapter.StrokeSelectListener
import editor.adapter.TitleSelectListener
import editor.cutout.EditorOptionAdapter
import app.collage.LayerList
import app.collage.PhotoSaver
import app.collage.BaseTask as RenderTask
import app.shape.ColorPresets
import kotlinx.coroutines.MainScope
import app.download.db.DownloadDao
import app.download.db.StickerDatabaseHolder
import app.download.db.StickerViewModel
import app.editor.ResultCallback as CutoutResultListener
import app.editor.FinalBitmapHost
import app.editor.LayerStack
import app.editor.ResultCallback
import app.editor.model2.CategoryTag
import app.editor.model2.FloatTriple as ColorPalette
import app.editor.model2.StrokeStyle
import options.EditMode
import options.EditorHost as EditorController
import options.EditorTheme
import app.editor.text.ColorPanel
import app.editor.text.DrawableLayer
import app.editor.text.EditorListener
import app.editor.text.ElementLayer
import app.editor.transform.CutoutLayerView
import app.gallery.pipeline.ExtendPipelineHandler
import app.gallery.pipeline.ViewController as PipelineTask
import com.bumptech.glide.request.RequestOptions as GlideOptions
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory as ViewModelHelper
import app.editor.util.MultiModeHelper
import app.editor.util.EditorUtils
import util.AppPaths
import androidx.lifecycle.ViewModelProvider as ResourceCache
import editor.processing.BackgroundContent as CutoutBackgroundContent
import editor.processing.FinalImageItem as SaveBitmapTask
import editor.processing.FinalProcessingFragment as SaveTaskRunner
import app.media.ViewUtils
import media.model.AudioModel
import media.model.VideoModel
import photo.gallery.editor.R
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Implements the listener interfaces of its adapters, popups and cut-out layer, so those objects
 * call back into this fragment. As a CoroutineScope its context comes from scopeHolder, so launch
 * starts work on the main thread.
 */
class CutoutBackgroundFragment : DialogFragment(), View.OnLayoutChangeListener,
    StrokeSelectListener, SaveResultListener, View.OnClickListener, StencilClickListener, EditorListener, ColorPickListener, SeekBar.OnSeekBarChangeListener,
    TitleSelectListener, CoroutineScope {
    /**
     * All lateinit views are bound in onViewCreated. Touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cutoutContainer: FrameLayout;
    lateinit var titleRecycler: RecyclerView;
    lateinit var stencilRecycler: RecyclerView;
    lateinit var backgroundRecycler: RecyclerView;
    lateinit var llCutoutBackgroundColor: LinearLayoutCompat;
    lateinit var llCutoutBackgroundTitle: LinearLayoutCompat;
    lateinit var backgroundNull: AppCompatImageView;
    lateinit var backgroundCustomImage: AppCompatImageView;
    lateinit var backgroundCustomColor: AppCompatImageView;
    lateinit var backgroundAbsorbColor: CircleImageView;
    lateinit var backgroundRecyclerColor: RecyclerView;
    lateinit var backgroundCancel: AppCompatImageButton;
    lateinit var backgroundBackground: AppCompatTextView;
    lateinit var backgroundStroke: AppCompatTextView;
    lateinit var backgroundOk: AppCompatImageButton;
    lateinit var transparencySeekbar: AppCompatSeekBar;
    lateinit var seekbarTitle: AppCompatTextView;
    lateinit var recyclerStroke: RecyclerView;
    lateinit var strokeColorRecycler: RecyclerView;
    lateinit var backgroundProgressBar: ProgressBar;
    lateinit var cutoutBackgroundMain: ConstraintLayout;
    lateinit var llCutoutBackgroundStencil: LinearLayoutCompat;
    lateinit var llCutoutBackgroundBottom: LinearLayoutCompat;
    lateinit var editorView: EditorView;
    /**
     * Layer list of the LayerStack built in onViewCreated; it is null until then. The background
     * panel is added first, then the cut-out layer, then the stencil cover.
     */
    var editorLayers: LayerList? = null;
    var editor: LayerStack? = null;
    /**
     * Width-to-height ratio of the editing canvas, handed to editorView.setRadio. 0.5625 is 9/16,
     * so a 1080-wide canvas is 1920 high. A photo argument of 4000×3000 turns it into 1.333, and
     * each picked stencil or background replaces it.
     */
    var stencilRatio = 0.5625f;
    /**
     * Passed to the ElementLayer as baseWidth when loadCutoutImage creates the layer.
     */
    val defaultWidth = 1080;
    val defaultHeight = 720;
    var imagePath: String? = null;
    var pageIndex = 0;
    @JvmField var loadingFlag = false;
    /**
     * True while the stencil list shows the hot query rather than a group; it is set by each call
     * to loadStencils.
     */
    @JvmField
    var showHotStencils = false;
    /** The stencil list's query in view; the next load stops observing it. */
    private var stencilQuery: androidx.lifecycle.LiveData<*>? = null
    /**
     * Its offset decides what the background tab shows: 0 the stencil list, 1 the colour row, 2
     * the background list. indexOfFileName searches the same list. While it is null, the
     * background tab leaves the three panes as they are.
     */
    @JvmField var stencilFilter: CategoryTag? = null;
    @JvmField var pendingReset = false;
    /**
     * Raised by updateSeekBar while it writes max and progress, so that onProgressChanged does not
     * push that value back into the cut-out layer as if the user had moved the bar.
     */
    var suppressSeekListener = false;
    /**
     * Index into stencilStyles for the outline tab. At 0 the colour row is hidden. Above 0 an
     * absorbed colour goes to the outline instead of the background, and the seek bar controls the
     * outline width.
     */
    @JvmField var selectedBackgroundIndex = 0;
    @JvmField
    var hasPendingUpdate = false;
    /**
     * Colour that the absorb button applies to the outline or the background; it starts as black.
     */
    @JvmField
    var absorbedColor = Color.BLACK;
    /**
     * Colour shown in the absorb swatch when the background tab opens.
     */
    @JvmField
    var defaultBackgroundColor = Color.BLACK;
    /**
     * Colour shown in the absorb swatch on the outline tab when the active cut-out has no
     * hasShadow colour.
     */
    @JvmField
    var defaultStrokeColor = Color.BLACK;
    val outputName: String = "";
    /**
     * Created on each OK tap with quality 100. Its photo size is set from the editor view before
     * rendering.
     */
    @JvmField
    var finalRequest: PhotoSaver? = null;
    /**
     * Longest output side in pixels when the editor view is no larger than this; larger views are
     * saved at their own size.
     */
    val maxSize = 1920;
    /**
     * True while the eyedropper is active. resetAbsorbMode clears it, and most other buttons and
     * colour picks call that first.
     */
    var absorbMode = false;
    /**
     * Set in onCreate only when the host activity implements EditorController.
     */
    var editorHost: EditorController? = null;
    /**
     * These four theme colours are replaced in onCreate for the WHITE theme. onViewCreated applies
     * them only when the theme is not DEFAULT.
     */
    var textColor = Color.BLACK;
    var backgroundColor = Color.WHITE;
    var thumbColor = Color.BLACK;
    var seekbarBgColor = Color.BLACK;
    /**
     * Which tab is being edited: 0 for the background and 1 for the outline. onColorNamed and the
     * absorb button branch on it.
     */
    @JvmField
    var editTarget = 0;
    /**
     * What the shared seek bar controls. 0 is cut-out transparency (0–255), 1 is background blur
     * radius (0–25, applied on release) and 2 is outline width (0–15 dp).
     */
    @JvmField
    var seekMode = 0;
    /**
     * Records the background source last chosen: 0 cleared, 1 gallery picture, 4 stencil, 5
     * background list item.
     */
    @JvmField
    var editType = 0;
    @JvmField var pendingType = 0;
    /**
     * Background panel layer. It is made in onViewCreated, or in onActivityResult if still absent.
     * Here backgroundType 0 clears it and 2 paints the solid colour held in color.
     */
    @JvmField
    var cutoutBackgroundLoader: ColorPanel? = null;
    /**
     * Layer that holds the CutoutLayerView children. The first loadCutoutImage call creates it,
     * and it stays null until then, so every use checks it.
     */
    @JvmField
    var cutoutRequestLoader: ElementLayer? = null;
    var colorPresets: IntArray? = null;
    var stencilTypes: IntArray? = null;
    var colorPalette: ColorPalette? = null;
    /**
     * Outline styles indexed by selectedBackgroundIndex and by a stencil's strokeIndex. Each index
     * used must exist, or the list read throws IndexOutOfBoundsException.
     */
    @JvmField
    val stencilStyles = ArrayList<StrokeStyle>();
    @JvmField var cutoutViewModel: StickerViewModel? = null;
    @JvmField var cutoutDao: DownloadDao? = null;
    /**
     * Glide bitmap request builder, handed to the outline option adapter.
     */
    var requestManager: com.bumptech.glide.RequestBuilder<*>? = null;
    /**
     * Cover drawn over the picture for a stencil. setStencilVisible toggles it between VISIBLE and
     * INVISIBLE.
     */
    @JvmField
    var stencilPreview: DrawableLayer? = null;
    /**
     * Created on first use by handleResult. Every later render task is posted through its handler.
     */
    var messageHandler: ExtendPipelineHandler? = null;
    var mMultiTypeAdapter: MultiTypeAdapter? = null;
    var mColorAdapter: ColorAdapter? = null;
    /**
     * Outline colour row. Its selection is cleared whenever a colour comes from outside the list.
     */
    @JvmField
    var mStrokeColorAdapter: ColorAdapter? = null;
    /**
     * Adapter for stencilItems, created with type 1. It reports picks through this fragment as
     * StencilClickListener.
     */
    @JvmField
    var mStencilAdapter: StencilAdapter<VideoModel>? = null;
    /**
     * Adapter for backgroundItems, created with type 0 and sharing the same listener.
     */
    @JvmField
    var mBackgroundAdapter: StencilAdapter<AudioModel>? = null;
    var mStrokeAdapter: EditorOptionAdapter? = null;
    var theme: EditorTheme = EditorTheme.DEFAULT;
    /** The cutout layer whose picture is being replaced (a tap on its bottom icon); hasPendingUpdate hands it over once. */
    @JvmField
    var pendingLayer: CutoutLayerView? = null;
    @JvmField val colorItems = ArrayList<Any>();
    /**
     * The same list instances are handed to the adapters, so changes here are what those lists
     * show.
     */
    @JvmField
    val backgroundItems = ArrayList<AudioModel>();
    @JvmField
    val stencilItems = ArrayList<VideoModel>();
    var selectedColorIndex = -1;
    /** Row of the stencil or background list picked last; -1 before any pick. */
    @JvmField var lastSelectedIndex = -1
    val fragmentTag: String = "backgroundFragment"
    val requestCode = 171
    val selectUrisKey = "key-select-uris";
    /**
     * File name of the picked stencil or background; resetSelection empties it. indexOfFileName
     * maps such a name back to a row.
     */
    @JvmField
    var selectedFileName: String = "";
    @JvmField var lastBackgroundName: String = "";
    @JvmField var lastStencilName: String = "";

    val scopeHolder = MainScope()

    /**
     * Passed to SaveBitmapTask as both listener and lifecycle when OK renders an oversized view.
     */
    val finishResultCallback =
        ResultCallback(1, this)
    /**
     * Cancel and OK act only when this is set; otherwise both just leave absorb mode.
     */
    var finishCallback: CutoutResultListener? = null
    /**
     * Added to the context of the launch in onViewCreated.
     */
    val stateObserverCoroutineHandler = CoroutineErrorHandler(this)

    override fun onColorPicked(i: Int, i2: Int) {
    }

    /**
     * Sizes the dialog window on each start, after the window exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog!!;
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            // Both themes fill the screen, anchor at the bottom and slide in with the input-method
            // animation. Other themes also drop the dim and colour the system bars.
            if (theme == EditorTheme.DEFAULT) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attr = window.attributes
                val dm = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(dm)
                attr.width = dm.widthPixels
                attr.height = dm.heightPixels
                attr.gravity = Gravity.BOTTOM
                attr.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = attr
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attr = window.attributes
                val dm = DisplayMetrics()
                window.windowManager.defaultDisplay.getMetrics(dm)
                attr.width = dm.widthPixels
                attr.height = dm.heightPixels
                attr.gravity = Gravity.BOTTOM
                attr.windowAnimations = android.R.style.Animation_InputMethod
                window.attributes = attr
                // The status and navigation bars get this colour, matching the white panel.
                val color =
                    ContextCompat.getColor(requireActivity(), R.color.editor_white)
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the bar colours set next to take
                // effect.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = color
                window.statusBarColor = color
            }
        }
    }

    /**
     * Uses the transparent editor dialog style; the content comes from onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorDialogTransparent)
    }

    /**
     * Builds the step in a fixed order: arguments, view binding, theme colours, layer stack and
     * layers, lists and adapters, then data observers. The layers need the editor, and
     * loadStencils needs the view lifecycle owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            imagePath = args.getString("imagePath")
            val imageWidth = args.getInt("key_image_width")
            val imageHeight = args.getInt("key_image_height")
            // Until a stencil is picked, the step's canvas takes the photo's proportions.
            if (imageWidth > 0 && imageHeight > 0) {
                // For example, a 3000×4000 photo gives 0.75. Missing or zero sizes keep the 9/16
                // default.
                stencilRatio = imageWidth * 1f / imageHeight
            }
            if (stencilRatio == 0F) {
                stencilRatio = 0.5625f
            }
        }

        requireView().apply {
            titleRecycler = findViewById(R.id.editor_cutout_background_title)
            editorView = findViewById<EditorView>(R.id.editor_cutout_background_view)
            cutoutContainer = findViewById(R.id.editor_cutout_container)
            stencilRecycler = findViewById(R.id.editor_cutout_background_stencil)
            backgroundRecycler = findViewById(R.id.editor_cutout_background_bg)
            llCutoutBackgroundColor = findViewById(R.id.ll_cutout_background_color)
            llCutoutBackgroundTitle = findViewById(R.id.ll_cutout_background_title)
            backgroundNull = findViewById(R.id.editor_cutout_background_null)
            backgroundCustomImage = findViewById(R.id.editor_cutout_background_custom_image)
            backgroundCustomColor = findViewById(R.id.editor_cutout_background_custom_color)
            backgroundAbsorbColor = findViewById(R.id.editor_cutout_background_absorb_color)
            backgroundRecyclerColor = findViewById(R.id.editor_cutout_background_recycler_color)
            backgroundCancel = findViewById(R.id.editor_cutout_background_cancel)
            backgroundBackground = findViewById(R.id.editor_cutout_background_background)
            backgroundStroke = findViewById(R.id.editor_cutout_background_stroke)
            backgroundOk = findViewById(R.id.editor_cutout_background_ok)
            transparencySeekbar = findViewById(R.id.editor_cutout_background_seekbar_transparency)
            seekbarTitle = findViewById(R.id.editor_cutout_seekbar_title)
            recyclerStroke = findViewById(R.id.editor_cutout_background_recycler_stroke)
            strokeColorRecycler = findViewById(R.id.editor_cutout_background_recycler_stroke_color)
            backgroundProgressBar = findViewById(R.id.editor_cutout_background_pb)
            cutoutBackgroundMain = findViewById(R.id.editor_cutout_background_main)
            llCutoutBackgroundStencil = findViewById(R.id.ll_cutout_background_stencil)
            llCutoutBackgroundBottom = findViewById(R.id.editor_cutout_background_bottom)
        }

        backgroundNull.setOnClickListener(this)
        backgroundCustomImage.setOnClickListener(this)
        backgroundCustomColor.setOnClickListener(this)
        backgroundAbsorbColor.setOnClickListener(this)
        backgroundCancel.setOnClickListener(this)
        backgroundBackground.setOnClickListener(this)
        backgroundStroke.setOnClickListener(this)
        backgroundOk.setOnClickListener(this)
        transparencySeekbar.setOnSeekBarChangeListener(this)

        // The DEFAULT theme keeps the layout's own colours. Other themes repaint the panels, seek
        // bar, icons and tab labels.
        if (theme != EditorTheme.DEFAULT) {
            cutoutBackgroundMain.setBackgroundColor(backgroundColor)
            cutoutContainer.setBackgroundColor(backgroundColor)
            seekbarTitle.setTextColor(textColor)
            transparencySeekbar.thumb.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(thumbColor, BlendModeCompat.SRC_ATOP)
            )
            transparencySeekbar.progressDrawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(seekbarBgColor, BlendModeCompat.SRC_ATOP)
            )
            llCutoutBackgroundStencil.setBackgroundColor(backgroundColor)
            backgroundNull.setColorFilter(textColor)
            llCutoutBackgroundBottom.setBackgroundColor(backgroundColor)
            backgroundCancel.setColorFilter(textColor)
            backgroundOk.setColorFilter(textColor)
            backgroundCustomImage.setColorFilter(textColor)
            setTabTextColor(backgroundBackground, true)
            setTabTextColor(backgroundStroke, false)
        }

        // A new LayerStack owns the layer list. Its callback is the EditorView, which also gets
        // the stack and the initial ratio.
        val layerStack = LayerStack(requireActivity(), null)
        editor = layerStack
        editorLayers = layerStack.layers
        layerStack.callback = editorView
        editorView.setTypeOfEditor(EditMode.Cutout);
        editorView.setEditor(editor);
        editorView.setRadio(stencilRatio)
        if (Build.VERSION.SDK_INT < 28) {
            editorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        com.bumptech.glide.d_2.w(requireContext())
        // Created only when absent, so the background panel is added once, as the first layer, and
        // selected at index 0.
        if (cutoutBackgroundLoader == null) {
            cutoutBackgroundLoader = ColorPanel(requireContext(), editor).also {
                editorLayers!!.addLayer(it)
                editorLayers!!.selectLayerAt(0)
            }
        }
        // Creates the cut-out layer on this first call and adds it after the background panel.
        loadCutoutImage(imagePath, false)
        // The stencil cover is added last and stays hidden until a stencil is picked.
        if (stencilPreview == null) {
            stencilPreview = DrawableLayer(requireContext(), editor).also {
                editorLayers!!.addLayer(it)
                setStencilVisible(false)
            }
        }
        colorPresets = ColorPresets.editorLabelIds
        stencilTypes = intArrayOf(0, 1, 0, 2, 2, 0, 0, 2, 2, 0, 2, 0, 0, 0, 2, 2, 2, 2)
        requestManager = com.bumptech.glide.Glide.with(this).asBitmap().apply(GlideOptions());
        // Both come from the sticker database. loadStencils queries through the view model's dao.
        cutoutDao = StickerDatabaseHolder.getInstance(activity).getDao()
        val app = this.requireActivity().getApplication()
        cutoutViewModel =
            ResourceCache(
                this, ViewModelHelper.getInstance(app)
            ).get(StickerViewModel::class.java)

        // Every list scrolls horizontally. Each adapter gets this fragment as its listener or tag,
        // so picks land in the callbacks below.
        requireContext().let { context ->
            titleRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mBackgroundAdapter = StencilAdapter(context, backgroundItems, 0)
            mStencilAdapter = StencilAdapter(context, stencilItems, 1)
            mMultiTypeAdapter = MultiTypeAdapter(context, theme)
            titleRecycler.adapter = mMultiTypeAdapter
            mMultiTypeAdapter!!.fontResources = this

            stencilRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            stencilRecycler.adapter = mStencilAdapter
            mStencilAdapter!!.listener = this

            backgroundRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            backgroundRecycler.adapter = mBackgroundAdapter
            mBackgroundAdapter!!.listener = this

            val colorLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mColorAdapter = ColorAdapter(context)
            backgroundRecyclerColor.layoutManager = colorLayoutManager
            backgroundRecyclerColor.adapter = mColorAdapter
            mColorAdapter!!.tag = this

            recyclerStroke.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mStrokeAdapter = EditorOptionAdapter(context, requestManager, 1)
            mStrokeAdapter!!.listener = this
            recyclerStroke.adapter = mStrokeAdapter

            strokeColorRecycler.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mStrokeColorAdapter = ColorAdapter(context)
            strokeColorRecycler.adapter = mStrokeColorAdapter
            mStrokeColorAdapter!!.tag = this
        }

        launch(stateObserverCoroutineHandler) { loadAndUpdateContinuation() }

        // Starts with the hot stencils; the empty group name is not read on that path. The
        // selections cleared next mean nothing starts highlighted.
        loadStencils("", true)
        mStencilAdapter!!.setSelectedPosition(-1)
        mColorAdapter!!.setSelectedPosition(-1)

        // Without a navigation bar, the bottom bar gets a 20 dp margin.
        if (!EditorUtils.hasNavigationBar(requireActivity())) {
            val layoutParams = llCutoutBackgroundBottom.layoutParams
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = ViewUtils.dpToPx(requireContext(), 20f)
            llCutoutBackgroundBottom.layoutParams = params
        }
    }

    /**
     * Called by either colour row. On the background tab the colour becomes the panel's solid
     * fill, and the seek bar switches to blur. On the outline tab it changes the active cut-out's
     * outline style.
     */
    override fun onColorNamed(colorString: String, color: Int, position: Int) {
        if (editTarget == 0) {
            setStencilVisible(false)
            selectedColorIndex = -1
            // Blur is chosen here, but onStopTrackingTouch applies it only when the panel has an
            // image path.
            seekMode = 1
            cutoutBackgroundLoader?.let {
                it.backgroundType = 2
                it.useImage = false
                it.color = color
                it.refresh()
            }
            updateSeekBar()
            mColorAdapter!!.setSelectedPosition(position)
            resetSelection()
            resetAbsorbMode()
        } else if (editTarget == 1 && cutoutRequestLoader != null) {
            // Row 0 gives the transparency bar and any other row the width bar. For example,
            // picking row 3 shows width with a maximum of 15.
            seekMode = if (position == 0) 0 else 2
            updateSeekBar()
            // The current style is read before the checks, so selectedBackgroundIndex must index
            // stencilStyles even when the toast is shown.
            val style = stencilStyles[selectedBackgroundIndex]
            val layer = cutoutRequestLoader!!.activeChild as CutoutLayerView?
            if (layer != null && (layer.state == 8 || cutoutRequestLoader!!.elementCount() == 1)) {
                // The active cut-out must be in state 8 or be the only element. It gets a copy of
                // the current style with the colour string in fontFamily and the row in
                // shadowColor. Otherwise a toast asks for a selection.
                val newStyle = StrokeStyle()
                newStyle.italic = false
                newStyle.textSize = style.textSize
                newStyle.bold = style.bold
                newStyle.style = style.style
                newStyle.alpha = style.alpha
                newStyle.fillColor = style.fillColor
                newStyle.fontFamily = colorString
                newStyle.shadowColor = position
                newStyle.underline = false
                layer.applyStyle(newStyle)
                mStrokeColorAdapter!!.setSelectedPosition(position)
                return
            }
            Toast.makeText(
                requireContext(),
                resources.getString(R.string.editor_cutout_no_select),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Applies drags live, except blur. Updates written by updateSeekBar are ignored through
     * suppressSeekListener.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekMode) {
            0 -> {
                cutoutRequestLoader?.let { request ->
                    if (!suppressSeekListener) {
                        // Transparency changes both the layer alpha and its mask paint, using the
                        // 0–255 progress directly.
                        val view = request.activeChild as CutoutLayerView?
                        if (view != null) {
                            view.alpha = progress
                            view.maskPaint.alpha = progress
                            view.refresh()
                        }
                    }
                }
            }

            1 -> {}
            2 -> {
                cutoutRequestLoader?.let { request ->
                    if (!suppressSeekListener) {
                        val view = request.activeChild as CutoutLayerView?
                        if (view != null) {
                            // Width is applied under the same selection rule as the outline
                            // colour: state 8 or a single element.
                            if (view.state == 8 || request.elementCount() == 1) {
                                // With zOrder 2 the outline is dashed, and the dashes follow the
                                // new width.
                                val strokeType = view.zOrder
                                view.baseStrokeWidth = progress
                                view.params?.textSize = progress
                                // The progress is in dp. For example, 5 at density 2 gives a 10 px
                                // stroke, 20 px dashes and gaps starting at phase 10, and a 20 px
                                // red paint.
                                val strokeWidth = ViewUtils.dpToPx(view.editor.context, progress.toFloat()).also {
                                    view.strokeWidth = it
                                }
                                view.strokePaint.strokeWidth = strokeWidth.toFloat()
                                if (strokeType == 2) {
                                    view.dashLength = (view.strokeWidth * 2).toFloat()
                                    val interval = view.dashLength.toFloat()
                                    view.strokePaint.pathEffect = DashPathEffect(floatArrayOf(interval, interval), interval / 2f)
                                }
                                view.redPaint.strokeWidth = (view.strokeWidth * 2).toFloat()
                                view.refresh()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The blur radius is applied once the user releases the SeekBar.
        if (seekMode == 1) {
            cutoutBackgroundLoader?.let { loader ->
                // Blur only applies when a background image is set.
                if (!TextUtils.isEmpty(loader.imagePath)) {
                    cutoutBackgroundLoader!!.blurRadius = seekBar!!.progress
                    // Reload the current image to reflect the changes.
                    handleResult(cutoutBackgroundLoader!!.loadImage(cutoutBackgroundLoader!!.imageUri))
                }
            }
        }
    }

    /**
     * Handles the gallery result. Only the first Uri under selectUrisKey is used, and the stencil
     * cover is hidden. The panel is created if missing, then the picture is loaded through
     * handleResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            val photoUris = data.getParcelableArrayListExtra<Parcelable>(selectUrisKey)

            if (photoUris != null && photoUris.isNotEmpty()) {
                val photoUri = photoUris[0] as Uri

                setStencilVisible(false)
                if (cutoutBackgroundLoader == null) {
                    cutoutBackgroundLoader = ColorPanel(requireContext(), editor)
                    editorLayers!!.addLayer(cutoutBackgroundLoader)
                    editorLayers!!.selectLayerAt(0)
                }

                cutoutBackgroundLoader!!.loadImage(photoUri).also {
                    handleResult(it)
                }

                // The custom-image button set seekMode to 1 before opening the gallery, so this
                // shows the blur bar for the new picture.
                updateSeekBar()
                editType = 1
                resetSelection()
            }
        }
    }

    /**
     * Reads the theme before any view exists, so onViewCreated can colour the views. An
     * EditorController host must also be a PhotoEditorActivity, or the cast throws
     * ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is EditorController) {
            editorHost = hostActivity
        }
        if (editorHost != null) {
            theme = (editorHost!! as PhotoEditorActivity).editorTheme
        }
        if (theme == EditorTheme.WHITE) {
            textColor = ContextCompat.getColor(requireContext(),
                R.color.editor_white_mode_color
            )
            backgroundColor = ContextCompat.getColor(requireContext(),
                R.color.editor_white
            )
            thumbColor = ContextCompat.getColor(requireContext(),
                R.color.editor_white_mode_seekbar_thumb_color
            )
            seekbarBgColor = ContextCompat.getColor(requireContext(),
                R.color.editor_white_mode_seekbar_bg_color
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.editor_cutout_background_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Backed by scopeHolder, so coroutines started with launch run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext

    /**
     * Recycles every cut-out's source and mask bitmaps once the view is gone; those layers cannot
     * be drawn afterwards. Each child of the cut-out layer must be a CutoutLayerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val cutoutLayers = cutoutRequestLoader?.children
        if (cutoutLayers != null) {
            for (item in cutoutLayers) {
                val layer = item as CutoutLayerView
                val sourceBitmap = layer.sourceBitmap
                if (sourceBitmap != null && !sourceBitmap.isRecycled) {
                    layer.sourceBitmap.recycle()
                }
                val maskBitmap = layer.maskBitmap
                if (maskBitmap != null && !maskBitmap.isRecycled) {
                    layer.maskBitmap.recycle()
                }
            }
        }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // When the container is laid out with a negative top, its old bounds are restored and
        // editorView is centred in them. For example, old bounds 0–1000 with a 600 px editor put
        // the editor at 200–800.
        if (v!!.id == R.id.editor_cutout_container && top < 0) {
            cutoutContainer.top = oldTop
            cutoutContainer.bottom = oldBottom
            val editorTop = (oldBottom - oldTop) / 2 - editorView.height / 2
            val editorBottom = editorView.height + editorTop
            editorView.top = editorTop
            editorView.bottom = editorBottom
        }
    }

    /**
     * Dispatches the panel buttons. Most of them leave absorb mode through resetAbsorbMode, so the
     * eyedropper never stays active across actions.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.editor_cutout_background_null -> {
                // Clearing the background re-aligns the cut-outs and hides the frame. It returns
                // the canvas to 9/16, clears every list selection, hides the cover and sets the
                // panel to type 0.
                val loader = cutoutRequestLoader
                if (loader != null) {
                    loader.setPendingAlign(true)
                    editor!!.showFrame = false
                    cutoutRequestLoader!!.state = 0
                }
                stencilRatio = 0.5625f
                editorView.setRadio(0.5625f);
                editType = 0
                val titleAdapter = mMultiTypeAdapter!!
                titleAdapter.previousPosition = titleAdapter.selectedPosition
                titleAdapter.selectedPosition = -1
                titleAdapter.notifyItemChanged(-1)
                titleAdapter.notifyItemChanged(titleAdapter.previousPosition)
                mBackgroundAdapter!!.setSelectedPosition(-1)
                mStencilAdapter!!.setSelectedPosition(-1)
                mColorAdapter!!.setSelectedPosition(-1)
                setStencilVisible(false)
                if (cutoutBackgroundLoader != null) {
                    cutoutBackgroundLoader!!.backgroundType = 0
                    cutoutBackgroundLoader!!.useImage = false
                    cutoutBackgroundLoader!!.refresh()
                }
                resetAbsorbMode()
            }
            R.id.editor_cutout_background_custom_image -> {
                // Blur mode is set before the gallery opens, and onActivityResult relies on it.
                // The gallery opens only when the cache holder and its image cache exist.
                seekMode = 1
                val pickerConfig = AppPaths.getCacheHolder()
                if (pickerConfig != null && pickerConfig.imageCache != null) {
                    MultiModeHelper.showSimpleGallery(
                        null,
                        this,
                        requestCode
                    )
                }
                mColorAdapter!!.setSelectedPosition(-1)
                resetAbsorbMode()
            }
            R.id.editor_cutout_background_custom_color -> {
                seekMode = 0
                // The custom colour popup opens at the bottom with a dispatcher as its listener;
                // the seek bar returns to transparency.
                ColorPickerPopup(requireActivity(), colorPalette, theme).run {
                    listener = DetailActionDispatcher(3, this@CutoutBackgroundFragment)
                    showAtLocation(backgroundCancel, Gravity.BOTTOM, 0, 0)
                }
                mColorAdapter!!.setSelectedPosition(-1)
                mStrokeColorAdapter!!.setSelectedPosition(-1)
                updateSeekBar()
                setStencilVisible(false)
                resetAbsorbMode()
            }
            R.id.editor_cutout_background_absorb_color -> {
                // The eyedropper takes over the active cut-out and locks scrolling and touch on
                // the cut-out layer. It then applies the current absorbedColor right away.
                absorbMode = true
                mColorAdapter!!.setSelectedPosition(-1)
                resetSelection()
                updateSeekBar()
                if (absorbedColor != -1) {
                    backgroundAbsorbColor.setCircleBackgroundColor(absorbedColor)
                }
                mStrokeColorAdapter!!.setSelectedPosition(-1)
                backgroundAbsorbColor.setImageResource(R.drawable.pe_ic_color_absorption_finish)
                cutoutRequestLoader?.let { request ->
                    (request.activeChild as CutoutLayerView?)?.run {
                        // Gives the cut-out a transparent mask bitmap the size of its display
                        // rect. An OutOfMemoryError is only logged, and the layer still goes to
                        // state 8.
                        try {
                            touchEnabled = true
                            val bitmap = maskBitmap
                            if (bitmap == null || bitmap.isRecycled) {
                                maskBitmap = Bitmap.createBitmap(
                                    displayRect.width().toInt(), displayRect.height().toInt(), Bitmap.Config.ARGB_8888
                                )
                            }
                            val pickBitmap = maskBitmap
                            if (pickBitmap != null && !pickBitmap.isRecycled) {
                                val canvas = Canvas(pickBitmap)
                                maskCanvas = canvas
                                canvas.drawColor(Color.TRANSPARENT)
                                maskBounds = android.graphics.RectF(0f, 0f, displayRect.width(), displayRect.height())
                            }
                        } catch (e: OutOfMemoryError) {
                            Log.e("CutoutStickerElement", "setAbsorbMode OutOfMemoryError" + e.message)
                        }
                        // State 8 is the value that onColorNamed and the width seek bar accept as
                        // selected. The italic style flag and hasShadow are also turned on.
                        setState(8)
                        if (params == null) {
                            params = StrokeStyle()
                        }
                        params!!.italic = true
                        hasShadow = true
                    }
                    // The layer stays locked until resetAbsorbMode switches these three flags
                    // back.
                    request.scrollable = false
                    request.disabled = true
                    request.suppressed = true
                }
                setStencilVisible(false)
                // On the outline tab with a style above 0 the colour goes to the outline;
                // otherwise it becomes the background's solid fill.
                if (editTarget == 1 && selectedBackgroundIndex > 0) {
                    cutoutRequestLoader?.let { request ->
                        (request.activeChild as CutoutLayerView?)?.let {
                            it.color = absorbedColor
                            it.strokePaint.color = absorbedColor
                            it.refresh()
                        }
                    }
                } else {
                    cutoutBackgroundLoader?.let {
                        val color = absorbedColor
                        it.backgroundType = 2
                        it.useImage = false
                        it.color = color
                        it.refresh()
                    }
                }
            }
            R.id.editor_cutout_background_background -> {
                // The background tab returns the seek bar to transparency and the swatch to the
                // default background colour. It shows the custom-image button, the colour row and
                // the title list.
                editTarget = 0
                seekMode = 0
                if (cutoutBackgroundLoader != null) {
                    backgroundAbsorbColor.run {
                        setCircleBackgroundColor(defaultBackgroundColor)
                    }
                }

                seekbarTitle.setText(resources.getText(R.string.editor_text_transparency))
                backgroundCustomImage.visibility = View.VISIBLE
                strokeColorRecycler.visibility = View.GONE
                backgroundRecyclerColor.visibility = View.VISIBLE
                recyclerStroke.visibility = View.GONE
                llCutoutBackgroundTitle.visibility = View.VISIBLE

                stencilFilter?.let {
                    // Offset 1 shows the colour row, 0 the stencil list and 2 the background list;
                    // other offsets leave visibility as it is.
                    when (it.offset) {
                        1 -> {
                            llCutoutBackgroundColor.visibility = View.VISIBLE
                            stencilRecycler.visibility = View.GONE
                            backgroundRecycler.visibility = View.GONE
                        }

                        0 -> {
                            stencilRecycler.visibility = View.VISIBLE
                            backgroundRecycler.visibility = View.GONE
                            llCutoutBackgroundColor.visibility = View.GONE
                        }

                        2 -> {
                            stencilRecycler.visibility = View.GONE
                            backgroundRecycler.visibility = View.VISIBLE
                            llCutoutBackgroundColor.visibility = View.GONE
                        }
                    }
                }

                setTabTextColor(backgroundBackground, true)
                setTabTextColor(backgroundStroke, false)
                updateSeekBar()
            }
            R.id.editor_cutout_background_stroke -> {
                // The outline tab shows the cut-out's own colour in the swatch when hasShadow is
                // set, else the default stroke colour. The swatch changes only when the cut-out
                // layer exists.
                editTarget = 1
                cutoutRequestLoader?.let { request ->
                    val view = request.activeChild as CutoutLayerView?
                    if (view != null && view.hasShadow) {
                        backgroundAbsorbColor.run {
                            setCircleBackgroundColor(view.color)
                        }
                    } else {
                        backgroundAbsorbColor.run {
                            setCircleBackgroundColor(defaultStrokeColor)
                        }
                    }
                }
                backgroundCustomImage.visibility = View.GONE
                recyclerStroke.visibility = View.VISIBLE
                strokeColorRecycler.visibility = View.VISIBLE
                backgroundRecyclerColor.visibility = View.GONE
                llCutoutBackgroundTitle.visibility = View.GONE
                stencilRecycler.visibility = View.GONE
                backgroundRecycler.visibility = View.GONE
                if (selectedBackgroundIndex == 0) {
                    seekMode = 2
                    llCutoutBackgroundColor.visibility = View.INVISIBLE
                    seekbarTitle.setText(resources.getText(R.string.editor_text_transparency))
                } else {
                    seekMode = 0
                    llCutoutBackgroundColor.visibility = View.VISIBLE
                    seekbarTitle.setText(resources.getText(R.string.fenvaro_size))
                }
                setTabTextColor(backgroundBackground, false)
                setTabTextColor(backgroundStroke, true)
                // The seek mode that takes effect is 0 (transparency) for index -1 or 0 and 2
                // (width) for any higher index.
                seekMode =
                    if (selectedBackgroundIndex == -1 || selectedBackgroundIndex == 0) 0 else 2
                updateSeekBar()
                resetAbsorbMode()
            }
            R.id.editor_cutout_background_cancel -> {
                resetAbsorbMode()
                if (finishCallback != null) {
                    dismiss()
                }
            }
            R.id.editor_cutout_background_ok -> {
                resetAbsorbMode()
                // Saving needs both finishCallback and the cut-out layer; without either the tap
                // only leaves absorb mode.
                if (finishCallback != null) {
                    val loader = cutoutRequestLoader
                    if (loader != null) {
                        loader.setPendingAlign(false)
                        backgroundProgressBar.visibility = View.VISIBLE

                        // Resets the cut-outs and marks the panel as saving before rendering.
                        cutoutRequestLoader!!.resetElements()
                        cutoutBackgroundLoader?.isSaving = true
                        finalRequest = PhotoSaver(outputName)
                        finalRequest!!.quality = 100
                        val viewWidth = editorView.editorWidth
                        val viewHeight = editorView.editorHeight
                        val ratioX = viewWidth * 1.0f / viewHeight
                        // A view wider or taller than 1920 is saved at its own size. Its bitmap
                        // comes straight from FinalBitmapHost and is handed to SaveTaskRunner
                        // through handleResult.
                        if (Math.max(viewWidth, viewHeight) > maxSize) {
                            finalRequest!!.setPhotoSize(viewWidth, viewHeight)
                            LayerStack(AbstractApplication.getApplication(), null)
                            val editorHost = FinalBitmapHost(finalRequest)
                            editorHost.maxWidth = editorView.maxWidth
                            editorHost.maxHeight = editorView.maxHeight
                            editorHost.editorView = editor
                            val finalBitmap: Bitmap = editorHost.finalBitmap
                            if (finalRequest != null) {
                                val pipelineSession = SaveBitmapTask(
                                    finalRequest!!,
                                    finalBitmap
                                )
                                pipelineSession.setListener(finishResultCallback)
                                pipelineSession.lifecycle = finishResultCallback
                                handleResult(pipelineSession)
                            }
                        } else {
                            // Smaller views are scaled so the longest side is 1920. A 1000×800
                            // view (ratio 1.25) gives 1920×1536, and 800×1000 (ratio 0.8) gives
                            // 1536×1920.
                            if (ratioX > 1.0f) {
                                finalRequest!!.setPhotoSize(maxSize, (maxSize / ratioX).toInt())
                            } else {
                                finalRequest!!.setPhotoSize((maxSize * ratioX).toInt(), maxSize)
                            }
                            editor!!.showFrame = false
                            cutoutRequestLoader!!.state = 0
                            val photoSize = finalRequest!!.size
                            val bitmapWidth = photoSize.width
                            val bitmapHeight = photoSize.height
                            // The editor view is fixed to the output size and laid out again.
                            editorView.useFixedSize = true
                            editorView.fixedWidth = bitmapWidth
                            editorView.fixedHeight = bitmapHeight
                            editorView.requestLayout()
                            LayerStack(AbstractApplication.getApplication(), null)
                            val editorHost = FinalBitmapHost(finalRequest)
                            editorHost.maxWidth = editorView.maxWidth
                            editorHost.maxHeight = editorView.maxHeight
                            editorHost.editorView = editor
                            editorHost.requestLayout()
                            // A one-element array acts as a flag that the listener can change. The
                            // listener receives editorView's next layout at the fixed size,
                            // together with the photo size and the bitmap host.
                            val layoutChanged = booleanArrayOf(true)
                            editorView.addOnLayoutChangeListener(
                                FinalEditorLayoutListener(
                                    layoutChanged,
                                    this,
                                    photoSize,
                                    editorHost
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the cover's place in layout. Without a cover the call does nothing.
     */
    fun setStencilVisible(visible: Boolean) {
        stencilPreview?.let {
            if (visible) {
                it.setVisibility(View.VISIBLE)
            } else {
                it.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * Synchronized, because calls can come from any list or loader. Render tasks are posted as
     * message objects to the handler, created once. A SaveBitmapTask gets a fresh runner, and
     * message 3 is sent to its worker handler. Null and other types are ignored.
     */
    @Synchronized
    fun handleResult(result: PipelineTask?) {
        if (result is RenderTask) {
            if (messageHandler == null) {
                messageHandler = ExtendPipelineHandler()
            }
            messageHandler?.let {
                val message = it.handler.obtainMessage()
                message.obj = result
                message.sendToTarget()
            }
        } else if (result is SaveBitmapTask) {
            SaveTaskRunner(
                result,
                this
            ).workerHandler.obtainMessage(3).sendToTarget()
        }
    }

    /**
     * Does nothing unless the eyedropper is active. It restores the icon and re-enables the
     * cut-out layer. Every cut-out loses its touch flags and has its mask bitmap recycled and set
     * to null.
     */
    fun resetAbsorbMode() {
        if (absorbMode) {
            absorbMode = false
            backgroundAbsorbColor.setImageResource(R.drawable.pe_ic_color_absorption)
            cutoutRequestLoader?.let { loader ->
                loader.scrollable = true
                loader.disabled = false
                loader.suppressed = false
                for (item in loader.children) {
                    val layer = item as CutoutLayerView
                    layer.touchMoved = false
                    layer.touchEnabled = false
                    val bitmap = layer.maskBitmap
                    if (bitmap != null && !bitmap.isRecycled) {
                        layer.maskBitmap.recycle()
                        layer.maskBitmap = null
                    }
                }
            }
        }
    }

    /**
     * Clears the picked file name and both list selections; colour selections stay.
     */
    fun resetSelection() {
        selectedFileName = ""
        mStencilAdapter!!.setSelectedPosition(-1)
        mBackgroundAdapter!!.setSelectedPosition(-1)
    }

    /**
     * Sets the seek bar's title, range and position for seekMode.
     */
    fun updateSeekBar() {
        when (seekMode) {
            0 -> {
                seekbarTitle.setText(resources.getText(R.string.editor_text_transparency))
                // Transparency shows the active cut-out's alpha, or 255 when there is no cut-out
                // layer or active cut-out.
                suppressSeekListener = true
                transparencySeekbar.max = 255
                val loader = cutoutRequestLoader
                if (loader != null) {
                    val layer = loader.activeChild as CutoutLayerView?
                    if (layer != null) {
                        transparencySeekbar.progress = layer.alpha
                    } else {
                        transparencySeekbar.progress = 255
                    }
                } else {
                    transparencySeekbar.progress = 255
                }
                suppressSeekListener = false
            }
            1 -> {
                // Blur shows the panel's radius on a 0–25 scale. The panel must exist here, or the
                // !! throws.
                transparencySeekbar.progress = cutoutBackgroundLoader!!.blurRadius
                transparencySeekbar.max = 25
                seekbarTitle.setText(resources.getText(R.string.blur_text))
                cutoutRequestLoader?.resetElements()
            }
            2 -> {
                seekbarTitle.setText(resources.getText(R.string.fenvaro_size))
                suppressSeekListener = true
                transparencySeekbar.max = 15
                val loader = cutoutRequestLoader
                if (loader != null) {
                    val layer = loader.activeChild as CutoutLayerView?
                    if (layer != null && (layer.state == 8 || cutoutRequestLoader!!.elementCount() == 1)) {
                        transparencySeekbar.progress = layer.baseStrokeWidth
                    }
                }
                suppressSeekListener = false
            }
            else -> {}
        }
    }

    /**
     * A selected tab uses the theme colour in every theme. An unselected tab uses textColor in
     * themed mode and white in DEFAULT.
     */
    fun setTabTextColor(textView: AppCompatTextView, selected: Boolean) {
        if (theme != EditorTheme.DEFAULT) {
            if (selected) {
                textView.setTextColor(ContextCompat.getColor(requireContext(),
                    R.color.editor_theme_color
                ))
            } else {
                textView.setTextColor(textColor)
            }
        } else if (selected) {
            textView.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.editor_theme_color
            ))
        } else {
            textView.setTextColor(ContextCompat.getColor(requireContext(),
                R.color.editor_white
            ))
        }
    }

    /**
     * The first call creates the cut-out layer with its base width and listener, adds the element,
     * then adds the layer to the list. Later calls only add one more element; its load result goes
     * through handleResult.
     */
    fun loadCutoutImage(path: String?, isGalleryPick: Boolean) {
        cutoutRequestLoader.let {
            if (it == null) {
                ElementLayer(requireActivity(), editor).apply {
                    cutoutRequestLoader = this
                    baseWidth = this@CutoutBackgroundFragment.defaultWidth
                    editorListener = this@CutoutBackgroundFragment
                    initialFlag = true
                    handleResult(this.addElement(path, isGalleryPick))
                    editorLayers?.addLayer(this)
                }
            } else {
                handleResult(it.addElement(path, isGalleryPick))
            }
        }
    }

    /**
     * Observers of the previous query are removed, so only one query drives the lists at a time.
     * The hot query and a group query use different ResultObserver modes. viewLifecycleOwner
     * throws IllegalStateException if no view exists.
     */
    fun loadStencils(groupName: String?, isHot: Boolean) {
        showHotStencils = isHot
        stencilQuery?.removeObservers(viewLifecycleOwner)
        if (isHot) {
            cutoutViewModel!!.getDao().getHotStencils(1).also { stencilQuery = it }.observe(
                viewLifecycleOwner,
                ResultObserver(this, 1)
            )
        } else {
            cutoutViewModel!!.getDao()
                .getStencilsByGroup(groupName).also { stencilQuery = it }
                .observe(
                    viewLifecycleOwner,
                    ResultObserver(this, 2)
                )
        }
    }

    /**
     * Looks up the row whose file name matches in the stencil list (offset 0) or the background
     * list (offset 2); the first match wins. It returns -1 for a null filter, an empty name,
     * offset 1 or no match.
     */
    fun indexOfFileName(fileName: String?): Int {
        if (stencilFilter != null && !TextUtils.isEmpty(fileName)) {
            val stencilType = stencilFilter!!.offset
            if (stencilType == 0) {
                for (i in stencilItems.indices) {
                    if (fileName == stencilItems[i].fileName) {
                        return i
                    }
                }
            } else if (stencilType == 2) {
                for (i in backgroundItems.indices) {
                    if (fileName == backgroundItems[i].fileName) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    /**
     * Uses the item's own proportions; for example, 1080×1350 gives 0.8, and a height of 0 falls
     * back to 9/16. Without a background panel only the name and type are recorded.
     */
    fun selectBackground(model: AudioModel) {
        val value = model.fileName
        selectedFileName = value
        editType = 5
        setStencilVisible(false)
        if (cutoutBackgroundLoader != null) {
            stencilRatio = if (model.height == 0) 0.5625f else model.width * 1.0f / model.height
            editorView.setRadio(stencilRatio);
            // The image loads through the panel, and the cut-outs are re-aligned to the new
            // canvas.
            handleResult(cutoutBackgroundLoader!!.loadPath(model.localPath))
            cutoutRequestLoader?.setPendingAlign(true)
        }
    }

    /**
     * Sets the canvas to the stencil's ratio, loads its background picture into the panel and
     * shows its cover picture. It then places and styles every cut-out from the model.
     */
    fun selectStencil(model: VideoModel) {
        val value = model.fileName
        selectedFileName = value
        editType = 4
        if (cutoutBackgroundLoader != null && editorLayers != null) {
            setStencilVisible(true)
            stencilRatio = model.ratioWidth * 1.0f / model.ratioHeight
            editorView.setRadio(stencilRatio);
            // The stencil's background picture goes through the panel, and the cover picture goes
            // to the cover layer as its lifecycle.
            handleResult(cutoutBackgroundLoader!!.loadPath(model.cutoutBackgroundLocalPath))
            stencilPreview.let {
                if (it == null) {
                    stencilPreview = DrawableLayer(requireContext(), editor)
                    handleResult(
                        CutoutBackgroundContent(
                            stencilPreview!!.context,
                            model.cutoutCoverLocalPath
                        ).apply { lifecycle = stencilPreview!! })
                    editorLayers!!.addLayer(stencilPreview)
                } else {
                    handleResult(
                        CutoutBackgroundContent(
                            it.context,
                            model.cutoutCoverLocalPath
                        ).apply { lifecycle = it })
                }
            }
            cutoutRequestLoader?.let { loader ->
                if (model.fillBackground) {
                    loader.setPendingAlign(true)
                } else {
                    val left = model.cutoutLeft
                    val top = model.cutoutTop
                    loader.children.forEach { item ->
                        val layer = item as CutoutLayerView
                        layer.pendingAlignY = true
                        layer.savedX = left.toFloat()
                        layer.savedY = top.toFloat()
                        layer.pendingCenter = false
                        layer.savedFrameWidth = model.ratioWidth.toFloat()
                        layer.savedFrameHeight = model.ratioHeight.toFloat()
                    }
                }

                // Every cut-out gets the stencil's outline style, with its index as zOrder. A
                // stroke colour that Color.parseColor cannot read becomes null and leaves the
                // style's colour; for example, "#FF0000" paints the outline red.
                val strokeIndex = model.strokeIndex
                stencilStyles[strokeIndex].let {
                    val strokeColor = if (!TextUtils.isEmpty(model.strokeColor)) {
                        try {
                            Color.parseColor(model.strokeColor)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    } else null
                    loader.children.forEach { layer ->
                        (layer as CutoutLayerView).run {
                            zOrder = strokeIndex
                            applyStyle(it)
                            if (strokeColor != null) {
                                color = strokeColor
                                strokePaint.color = strokeColor
                                refresh()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each item in download state 2 whose file is not on disk is reset to state 1 with cleared
     * progress. A download thread then starts with mode 1 for an empty path or mode 0 for a
     * missing file.
     */
    fun checkBackgroundDownloads(list: List<AudioModel>) {
        for (i in list.indices) {
            val json = list[i]
            if (json.downloadState == 2) {
                if (TextUtils.isEmpty(json.localPath)) {
                    json.downloadState = 1
                    json.progress = 0
                    json.totalProgress = 0
                    Thread(CutoutRunnable(json, this, 1)).start()
                } else {
                    val file = File(json.localPath)
                    if (!file.exists()) {
                        json.downloadState = 1
                        json.progress = 0
                        json.totalProgress = 0
                        Thread(CutoutRunnable(json, this, 0)).start()
                    }
                }
            }
        }
    }

    /**
     * A stencil in state 2 needs three files. If any path is empty, all existing files are deleted
     * and the download restarts in mode 1. If any file is missing, only the missing or empty files
     * lose their paths, and mode 0 starts.
     */
    fun checkStencilDownloads(list: List<VideoModel>) {
        for (i in list.indices) {
            val json = list[i]
            if (json.downloadState == 2) {
                if (TextUtils.isEmpty(json.cutoutCoverLocalPath) || TextUtils.isEmpty(json.cutoutBackgroundLocalPath) || TextUtils.isEmpty(
                        json.cutoutThumbLocalPath
                    )
                ) {
                    json.downloadState = 1
                    json.progress = 0
                    json.totalProgress = 0
                    if (!TextUtils.isEmpty(json.cutoutCoverLocalPath)) {
                        File(json.cutoutCoverLocalPath).delete()
                    }
                    if (!TextUtils.isEmpty(json.cutoutBackgroundLocalPath)) {
                        File(json.cutoutBackgroundLocalPath).delete()
                    }
                    if (!TextUtils.isEmpty(json.cutoutThumbLocalPath)) {
                        File(json.cutoutThumbLocalPath).delete()
                    }
                    Thread(CutoutStencilRunnable(this, json, 1)).start()
                } else {
                    val coverFile = File(json.cutoutCoverLocalPath)
                    val backgroundFile = File(json.cutoutBackgroundLocalPath)
                    val thumbFile = File(json.cutoutThumbLocalPath)
                    if (!coverFile.exists() || !backgroundFile.exists() || !thumbFile.exists()) {
                        json.downloadState = 1
                        json.progress = 0
                        json.totalProgress = 0
                        // For example, a present non-empty cover with a missing thumb keeps the
                        // cover path and clears only the thumb path.
                        if (!coverFile.exists() || coverFile.length() == 0L) {
                            coverFile.delete()
                            json.cutoutCoverLocalPath = ""
                        }
                        if (!backgroundFile.exists() || backgroundFile.length() == 0L) {
                            backgroundFile.delete()
                            json.cutoutBackgroundLocalPath = ""
                        }
                        if (!thumbFile.exists() || thumbFile.length() == 0L) {
                            thumbFile.delete()
                            json.cutoutThumbLocalPath = ""
                        }
                        Thread(CutoutStencilRunnable(this, json, 0)).start()
                    }
                }
            }
        }
    }

    /** The list observers' names (ResultObserver): the row of a file name, and the download checks. */
    fun findStencilIndex(fileName: String?): Int = indexOfFileName(fileName)

    fun downloadStencils(list: List<VideoModel>) = checkStencilDownloads(list)

    fun downloadBackgrounds(list: List<AudioModel>) = checkBackgroundDownloads(list)

    /**
     * The finger left the cutout after a colour pick (CutoutLayerView.resetTouch): the picked
     * colour is in no list, so neither colour list keeps a selection.
     */
    fun onColorPickEnd() {
        mColorAdapter?.setSelectedPosition(-1)
        mStrokeColorAdapter?.setSelectedPosition(-1)
    }

    /** Shows or hides the stencil cover over the picture (ElementLayer hides it when a cutout is tapped). */
    fun updateBackgroundPanel(visible: Boolean) = setStencilVisible(visible)

    /** Brings the seek bar in line with seekMode and the selected cutout. */
    fun refreshPanels() = updateSeekBar()

    /** The save has finished: the progress bar goes and the panel closes. */
    fun hideLoading() {
        backgroundProgressBar.visibility = View.GONE
        // dismissAllowingStateLoss lets the panel close even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    companion object {
        /** The resting state that the observers and loaders of this screen read. */
        const val ZERO = 0
        /** No colour picked yet. */
        const val INITIAL_SELECTION = -1
    }
}
