/*
 * Runs a full-screen dialog for cutting a subject out of a photo, with four tools chosen by an
 * integer mode (0 shut, 1 eraser, 2 shape, 3 repair) that sets both the panel layout and the state
 * of EditorCutoutView. onCreate picks theme colors from the hosting activity. onViewCreated then
 * reads the launch arguments, binds the views, registers this fragment as listener for clicks,
 * seek bars, the cutout and shape views and both adapters, and starts loading shape data on the
 * main coroutine scope. Clicks switch tools, step undo and redo, swap the background pattern,
 * reset the canvas or start a save task, and the callbacks setEraserMode and setStatusText receive
 * the save's progress and result. The isCancelEnabled flag and the progress bar's visibility
 * together block repeated ok and cancel taps, and onDestroyView recycles the bitmaps held by the
 * cutout view and by this fragment.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView
import com.fenvaro.lib.photos.editor.widget.CutoutMaskTask
import editor.cutout.CutoutAdapter
import editor.cutout.EditorOptionAdapter
import adapter.OnCutoutBgListener
import cutout.CutoutViewListener
import app.cutout.ui.CutoutActions
import cutout.ShapeViewListener
import app.editor.util.EditorUtils
import app.editor.PhotoEditorListener
import shape.CutoutShapeGroup
import shape.CutoutShapeItem
import photo.gallery.editor.R
import options.EditorHost
import options.EditorTheme
import app.cutout.MultiTask
import app.editor.util.EditorUtils as DensityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Scope delegation to MainScope means the launch in onViewCreated runs its block on the main
 * thread, so the loader may touch views directly.
 */
class EditorCutoutFragment :
    DialogFragment(),
    CoroutineScope by MainScope(), View.OnClickListener, CutoutViewListener, SeekBar.OnSeekBarChangeListener,
    OnCutoutBgListener, ShapeViewListener, CutoutActions {

    /**
     * Given as context to the single launch in onViewCreated, so an exception thrown by
     * CutoutDataLoader goes to CoroutineErrorHandler, which gets this fragment.
     */
    private val exceptionHandler = CoroutineErrorHandler(this)

    val fragmentTag = "CutoutFragment"

    lateinit var cutoutView: EditorCutoutView
    /**
     * Chooses which of the offset and degree rows applyOperateMode shows in eraser and repair
     * modes; tapping either row's label flips it and swaps the two rows at once.
     */
    private var isOffsetMode = true
    /**
     * Defaults used when the arguments lack "SaveType" or "SaveName"; onViewCreated forwards both
     * values to the cutout view, and the name also to the shape view.
     */
    private var saveType = 4
    private var saveName = "editorCutout"
    lateinit var cutoutBar: ProgressBar
    lateinit var cutoutShapeView: ShapeView
    private lateinit var cutoutMain: ConstraintLayout
    private lateinit var llCutoutDegree: LinearLayout
    private lateinit var ivCutoutDegreeMore: AppCompatImageView
    private lateinit var tvDegreeSize: AppCompatTextView
    private lateinit var llCutoutOffset: LinearLayout
    private lateinit var ivCutoutOffsetMore: AppCompatImageView
    private lateinit var tvOffsetSize: AppCompatTextView
    private lateinit var cutoutBgView: EditorCutoutBgView
    private lateinit var cutoutBgSwitch: AppCompatImageView
    private lateinit var cutoutBottom: ConstraintLayout
    private lateinit var cutoutOperate: LinearLayout
    private lateinit var cutoutAdjust: LinearLayout
    private lateinit var cutoutSeekBar: AppCompatSeekBar
    private lateinit var tvCutoutSize: AppCompatTextView
    private lateinit var tvPaintSize: AppCompatTextView
    private lateinit var tvCutoutDegree: AppCompatTextView
    private lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    private lateinit var tvCutoutOffsetSize: AppCompatTextView
    private lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    private lateinit var cutoutLast: AppCompatImageButton
    private lateinit var cutoutNext: AppCompatImageButton
    private lateinit var cutoutReset: AppCompatRadioButton
    private lateinit var cutoutShut: AppCompatRadioButton
    private lateinit var cutoutEraser: AppCompatRadioButton
    private lateinit var cutoutRepair: AppCompatRadioButton
    private lateinit var cutoutShape: AppCompatRadioButton
    private lateinit var cutoutOk: AppCompatImageButton
    private lateinit var cutoutCancel: AppCompatImageButton
    lateinit var cutoutRecycler: RecyclerView
    private lateinit var cutoutRecyclerTitle: RecyclerView
    private lateinit var llCutoutShape: LinearLayout
    var shapeAdapter: EditorOptionAdapter? = null
    var titleAdapter: CutoutAdapter? = null
    /**
     * shapeGroupIndex picks an entry of shapeGroups and shapeCategoryIndex picks a shape inside
     * that group's shapes; the shape-tool click bounds-checks both before reading a path.
     */
    @JvmField var shapeGroupIndex = 0
    @JvmField var shapeCategoryIndex = 0
    var loadingDialog: CancelOperateDialog? = null
    @JvmField val shapeGroups = ArrayList<CutoutShapeGroup>()
    @JvmField val shapeItems = ArrayList<CutoutShapeItem>()
    /**
     * Gates recycling of cachedBitmap in onDestroyView; while false the bitmap is left alone even
     * if it is set.
     */
    @JvmField var hasCachedBitmap = false
    private lateinit var llRadioGroup: LinearLayout
    @JvmField var cachedBitmap: Bitmap? = null
    private var primaryColor = Color.BLACK
    private var backgroundColor = Color.WHITE
    private var thumbColor = Color.BLACK
    private var progressColor = Color.BLACK
    /**
     * Holds 0, 1, 2 or 3 as handled by applyOperateMode; starts at 0 unless the "key_operate_mode"
     * argument gives another value.
     */
    private var operateMode = INITIAL_MODE

    private var isFirstShow = true


    /**
     * Set false when ok starts a save and true again in setEraserMode; while false, both cancel
     * and ok return without acting. It is read with !!, so it must never be set to null.
     */
    var isCancelEnabled: Boolean? = true
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; it selects which branch of
     * onProgressChanged runs.
     */
    private var isSeekBarTracking = false
    /**
     * Code read by updateHistoryButtons: 1 enables only redo, 2 only undo, 3 neither, anything
     * else both. Starting at 3 keeps both buttons disabled until a state arrives from the cutout
     * view.
     */
    private var undoRedoState = 3

    var isOffsetVisibleDefault = true
    /**
     * Brush size, always the brush seek bar's progress plus 3, so progress 0 still gives a 3-unit
     * brush.
     */
    var paintSize = 25f
    /**
     * Set once ok starts a save; setStatusText forwards a result only while it is true.
     */
    var isSaving = false
    var typeStyle = EditorTheme.DEFAULT
    var editorController: EditorHost? = null
    @JvmField var saveController: PhotoEditorListener? = null

    companion object {
        const val INITIAL_MODE = 0
    }

    /**
     * Window size, gravity and animation are applied later in onStart, once the dialog's window is
     * available.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorDialogTransparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.editor_cutout_fragment, container, false)
    }

    /**
     * Both themes stretch the window to the full display metrics, pin it to the bottom and use the
     * input-method slide animation. Only the non-default theme also clears the dim behind the
     * dialog and paints the host's status and navigation bars white.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            if (typeStyle === EditorTheme.DEFAULT) {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = attributes
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metrics)
                params.width = metrics.widthPixels
                params.height = metrics.heightPixels
                params.gravity = Gravity.BOTTOM
                params.windowAnimations = android.R.style.Animation_InputMethod
                attributes = params
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = attributes
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metrics)
                params.width = metrics.widthPixels
                params.height = metrics.heightPixels
                params.gravity = Gravity.BOTTOM
                params.windowAnimations = android.R.style.Animation_InputMethod
                attributes = params
                // Recolors the host activity's window, not the dialog's, so the system bars match
                // the white panel.
                val hostActivity = requireActivity()
                val color = ContextCompat.getColor(requireActivity(), R.color.white)
                hostActivity.window.apply {
                    statusBarColor = color
                    navigationBarColor = color
                }
            }
        }
    }

    /**
     * editorController is set only when the host activity implements EditorHost. The theme is then
     * read by casting it to PhotoEditorActivity, so any EditorHost host must be that activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is EditorHost) {
            editorController = hostActivity
        }
        if (editorController != null) {
            typeStyle = (editorController!! as PhotoEditorActivity).editorTheme
        }
        // Only WHITE replaces the black and white defaults; any other non-default theme keeps them
        // for its tinting.
        if (typeStyle === EditorTheme.WHITE) {
            primaryColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white_mode_color)
            backgroundColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white)
            thumbColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_thumb_color)
            progressColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_bg_color)
        }
    }

    /**
     * Arguments are read first so saveType, saveName and operateMode hold their final values
     * before they are pushed to the views further down.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            saveType = getInt("SaveType", 4)
            saveName = getString("SaveName", saveName)
            operateMode = getInt("key_operate_mode", operateMode)
        }
        requireView().apply {
            cutoutMain = findViewById(R.id.editor_cutout_main)
            cutoutView = findViewById(R.id.editor_cutout_view)
            cutoutBar = findViewById(R.id.editor_cutout_bar)

            cutoutShapeView = findViewById(R.id.editor_cutout_shape_view)

            cutoutLast = findViewById(R.id.editor_cutout_last)
            cutoutNext = findViewById(R.id.editor_cutout_next)
            cutoutBgSwitch = findViewById(R.id.editor_cutout_bg_switch)
            cutoutOperate = findViewById(R.id.editor_cutout_operate)
            cutoutAdjust = findViewById(R.id.editor_cutout_adjust)
            tvCutoutSize = findViewById(R.id.editor_cutout_size)
            cutoutSeekBar = findViewById(R.id.editor_cutout_seekBar)
            tvPaintSize = findViewById(R.id.editor_paint_size)
            llCutoutDegree = findViewById(R.id.editor_cutout_degree)
            tvCutoutDegree = findViewById(R.id.editor_cutout_degree_size)
            ivCutoutDegreeMore = findViewById(R.id.editor_cutout_degree_more)
            cutoutDegreeSeekBar = findViewById(R.id.editor_cutout_degree_seekBar)
            tvDegreeSize = findViewById(R.id.editor_degree_size)
            llCutoutOffset = findViewById(R.id.editor_cutout_offset)
            tvCutoutOffsetSize = findViewById(R.id.editor_cutout_offset_size)
            ivCutoutOffsetMore = findViewById(R.id.editor_cutout_offset_more)
            cutoutOffsetSeekBar = findViewById(R.id.editor_cutout_offset_seekBar)
            tvOffsetSize = findViewById(R.id.editor_offset_size)
            cutoutShut = findViewById(R.id.editor_cutout_shut)
            cutoutEraser = findViewById(R.id.editor_cutout_eraser)
            cutoutRepair = findViewById(R.id.editor_cutout_repair)
            cutoutShape = findViewById(R.id.editor_cutout_shape)
            cutoutCancel = findViewById(R.id.editor_cutout_cancel)
            cutoutReset = findViewById(R.id.editor_cutout_reset)
            cutoutOk = findViewById(R.id.editor_cutout_ok)
            cutoutRecycler = findViewById(R.id.editor_cutout_recycler)
            cutoutRecyclerTitle = findViewById(R.id.editor_cutout_recycler_title)
            llCutoutShape = findViewById(R.id.ll_cutout_shape)
            cutoutBgView = findViewById(R.id.editor_cutout_bg_view)
            cutoutBottom = findViewById(R.id.editor_cutout_bottom)
            llRadioGroup = findViewById(R.id.cutout_radio_group)
        }
        // Every button and label routes to onClick, which dispatches on the view id.
        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)
        cutoutShapeView.setShapeViewListener(this)
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)
        // Tints every text, icon, seek bar and panel with the theme colors from onCreate; the
        // default theme keeps the layout's colors and only recolors the system bars.
        if (typeStyle !== EditorTheme.DEFAULT) {
            tvCutoutSize.setTextColor(primaryColor)
            tintSeekBar(cutoutSeekBar)
            tintSeekBar(cutoutOffsetSeekBar)
            tintSeekBar(cutoutDegreeSeekBar)
            tvPaintSize.setTextColor(primaryColor)
            tvCutoutOffsetSize.setTextColor(primaryColor)
            ivCutoutOffsetMore.setColorFilter(primaryColor)
            tvOffsetSize.setTextColor(primaryColor)
            cutoutCancel.setColorFilter(primaryColor)
            cutoutReset.setTextColor(primaryColor)
            cutoutOk.setColorFilter(primaryColor)
            tvCutoutDegree.setTextColor(primaryColor)
            tvDegreeSize.setTextColor(primaryColor)
            llCutoutShape.setBackgroundColor(backgroundColor)
            ivCutoutDegreeMore.setColorFilter(primaryColor)
            cutoutMain.setBackgroundColor(backgroundColor)
            cutoutBottom.setBackgroundColor(backgroundColor)
            llRadioGroup.setBackgroundColor(backgroundColor)
            cutoutOperate.setBackgroundColor(backgroundColor)
            // Index 0 styles the reset button's left compound drawable, while the tool buttons use
            // index 1, the top drawable.
            styleRadioButton(cutoutReset, false, 0)
            cutoutNext.setImageResource(R.drawable.editor_btn_redo_white)
            cutoutLast.setImageResource(R.drawable.editor_btn_undo_white)
        } else {
            val hostActivity = requireActivity()
            val color = ContextCompat.getColor(requireActivity(), R.color.editor_colorPrimary)
            hostActivity.window.apply {
                statusBarColor = color
                navigationBarColor = color
            }
        }
        // Back-key presses on the dialog go to BackKeyListener, which is given this fragment.
        dialog!!.setOnKeyListener(BackKeyListener(this))
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        sharedPreferences.getBoolean("key_is_first_load", true)
        val activity = requireActivity()
        EditorUtils.setEditorWindowColors(activity)
        // Shape thumbnails are center-cropped first and then given rounded corners of radius 20,
        // in that order.
        val requestOptions = RequestOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(20))
        )
        shapeAdapter = EditorOptionAdapter(
            activity,
            Glide.with(this).asBitmap().apply(requestOptions),
            2
        )
        val linearLayoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        cutoutRecycler.layoutManager = linearLayoutManager
        cutoutRecycler.adapter = shapeAdapter
        // The adapters need the fragment as listener before scrolling or selection events can
        // arrive.
        shapeAdapter!!.listener = this
        cutoutRecycler.addOnScrollListener(androidx.recyclerview.widget.y_2(2, this))
        titleAdapter = CutoutAdapter(activity)
        val linearLayoutManagerTitle =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        cutoutRecyclerTitle.layoutManager = linearLayoutManagerTitle
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.listener = this
        //获取手机像素
        val systemService = requireActivity().getSystemService(Context.WINDOW_SERVICE)
        val windowManager = systemService as WindowManager
        //分辨率实例
        val displayMetrics = DisplayMetrics()
        //获取窗口分辨率
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Save type and name must reach the cutout view, and the name the shape view, before any
        // save task reads them.
        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        cutoutShapeView.setSaveName(saveName)
        // Derives the brush from the layout's initial progress, e.g. progress 22 gives paintSize
        // 25 and the label "25".
        paintSize = cutoutSeekBar.progress.toFloat() + 3f
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        // Selected means the patterned background; the non-default theme starts unselected and
        // gets the white bitmap immediately.
        if (typeStyle === EditorTheme.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            cutoutBgSwitch.setSelected(false)
            val backgroundBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
            cutoutBgView.setCutoutBackgroundBitmap(backgroundBitmap)
        }
        // Hidden here; applyOperateMode shows the adjust panel again only for eraser and repair
        // modes.
        cutoutAdjust.visibility = View.INVISIBLE
        // undoRedoState is still 3 at this point, so both undo and redo start disabled.
        updateHistoryButtons()
        applyOperateMode(operateMode)
        cutoutView.setOperateMode(operateMode)
        // The visible bar also blocks ok, which returns early while the bar shows, until something
        // hides it again.
        cutoutBar.visibility = View.VISIBLE
        // Shape data loads asynchronously, so shapeGroups may still be empty when the shape tool
        // is first tapped.
        launch(exceptionHandler) { CutoutDataLoader(this@EditorCutoutFragment).load() }
        // Without a navigation bar the bottom panel gets a 20 dp margin so it does not sit on the
        // screen edge.
        if (!EditorUtils.hasNavigationBar(requireActivity())) {
            val layoutParams =
                cutoutBottom.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin =
                DensityUtils.dpToPx(requireContext(), 20f)
            cutoutBottom.layoutParams = layoutParams
        }
    }

    /**
     * Sets the selected tool button and the panel layout for a mode. Shut shows both rows but
     * disables their labels and hides the expand icons. Eraser and repair show the adjust panel
     * and one row chosen by isOffsetMode. Shape hides undo, redo, reset and the degree row. Values
     * outside 0 to 3 change nothing.
     */
    private fun applyOperateMode(mode: Int) {
        if (mode == 0) {
            cutoutShut.setSelected(true)
            cutoutEraser.setSelected(false)
            cutoutRepair.setSelected(false)
            cutoutShape.setSelected(false)
            cutoutLast.visibility = View.VISIBLE
            cutoutNext.visibility = View.VISIBLE
            cutoutReset.visibility = View.VISIBLE
            cutoutAdjust.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
            llCutoutDegree.visibility = View.VISIBLE
            tvDegreeSize.isEnabled = false
            tvCutoutOffsetSize.isEnabled = false
            ivCutoutOffsetMore.visibility = View.GONE
            ivCutoutDegreeMore.visibility = View.GONE
            styleRadioButton(cutoutShut, true, 1)
            styleRadioButton(cutoutEraser, false, 1)
            styleRadioButton(cutoutShape, false, 1)
            styleRadioButton(cutoutRepair, false, 1)
        } else if (mode == 1) {
            cutoutShut.setSelected(false)
            cutoutEraser.setSelected(true)
            cutoutRepair.setSelected(false)
            cutoutShape.setSelected(false)
            cutoutLast.visibility = View.VISIBLE
            cutoutNext.visibility = View.VISIBLE
            cutoutReset.visibility = View.VISIBLE
            tvDegreeSize.isEnabled = true
            tvCutoutOffsetSize.isEnabled = true
            ivCutoutOffsetMore.visibility = View.VISIBLE
            ivCutoutDegreeMore.visibility = View.VISIBLE
            cutoutAdjust.visibility = View.VISIBLE
            if (isOffsetMode) {
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.GONE
            } else {
                llCutoutOffset.visibility = View.GONE
                llCutoutDegree.visibility = View.VISIBLE
            }
            styleRadioButton(cutoutShut, false, 1)
            styleRadioButton(cutoutEraser, true, 1)
            styleRadioButton(cutoutShape, false, 1)
            styleRadioButton(cutoutRepair, false, 1)
        } else if (mode == 3) {
            cutoutShut.setSelected(false)
            cutoutEraser.setSelected(false)
            cutoutRepair.setSelected(true)
            cutoutShape.setSelected(false)
            cutoutLast.visibility = View.VISIBLE
            cutoutNext.visibility = View.VISIBLE
            cutoutReset.visibility = View.VISIBLE
            cutoutAdjust.visibility = View.VISIBLE
            tvDegreeSize.isEnabled = true
            tvCutoutOffsetSize.isEnabled = true
            ivCutoutDegreeMore.visibility = View.VISIBLE
            ivCutoutOffsetMore.visibility = View.VISIBLE
            if (isOffsetMode) {
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.GONE
            } else {
                llCutoutOffset.visibility = View.GONE
                llCutoutDegree.visibility = View.VISIBLE
            }
            styleRadioButton(cutoutShut, false, 1)
            styleRadioButton(cutoutEraser, false, 1)
            styleRadioButton(cutoutShape, false, 1)
            styleRadioButton(cutoutRepair, true, 1)
        } else if (mode == 2) {
            cutoutShut.setSelected(false)
            cutoutEraser.setSelected(false)
            cutoutRepair.setSelected(false)
            cutoutShape.setSelected(true)
            cutoutLast.visibility = View.GONE
            cutoutNext.visibility = View.GONE
            cutoutReset.visibility = View.GONE
            llCutoutDegree.visibility = View.GONE
            styleRadioButton(cutoutShut, false, 1)
            styleRadioButton(cutoutEraser, false, 1)
            styleRadioButton(cutoutShape, true, 1)
            styleRadioButton(cutoutRepair, false, 1)
        }
    }

    /**
     * In non-default themes, tints the compound drawable at the given index (0 left, 1 top, 2
     * right, 3 bottom) together with the text; if that drawable is null, neither text nor icon
     * changes. The default theme changes only the text color.
     */
    private fun styleRadioButton(radioButton: AppCompatRadioButton, selected: Boolean, index: Int) {
        if (typeStyle !== EditorTheme.DEFAULT) {
            val drawable = radioButton.compoundDrawables[index]
            if (drawable != null) {
                if (selected) {
                    radioButton.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.editor_text_top_icon_select_color
                        )
                    )
                    drawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(requireContext(), R.color.editor_text_top_icon_select_color),
                            BlendModeCompat.SRC_ATOP
                        )
                } else {
                    radioButton.setTextColor(primaryColor)
                    drawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            primaryColor,
                            BlendModeCompat.SRC_ATOP
                        )
                }
            }
        } else {
            if (selected) {
                radioButton.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.cutout_theme_color
                    )
                )
            } else {
                radioButton.setTextColor(
                    ContextCompat.getColor(requireActivity(), R.color.editor_white)
                )
            }
        }
    }

    /**
     * SRC_ATOP keeps each drawable's shape and replaces its color, thumb with thumbColor and track
     * with progressColor.
     */
    private fun tintSeekBar(seekBar: SeekBar) {
        val drawable = seekBar.thumb
        drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(thumbColor, BlendModeCompat.SRC_ATOP)
        seekBar.progressDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(progressColor, BlendModeCompat.SRC_ATOP)
    }

    /**
     * Returns early only when a dialog already exists and is either showing or the fragment has no
     * activity; otherwise a new dialog replaces the stored one. Its Refreshable closes this whole
     * fragment.
     */
    fun showLoadingDialog() {
        if (loadingDialog != null && (activity == null || loadingDialog!!.isShowing)) {
            return
        }
        val dialog = CancelOperateDialog(requireActivity(), typeStyle)
        loadingDialog = dialog
        dialog.refreshable = Refreshable {
            dismissAllowingStateLoss()
        }
        dialog.show()
    }

    /**
     * Hides the progress bar and re-enables cancel, so ok's guards pass again after a save or
     * load.
     */
    override fun setEraserMode(show: Boolean) {
        cutoutBar.visibility = View.GONE
        isCancelEnabled = true
        if (activity != null && !requireActivity().isFinishing) {
            requireActivity().isDestroyed
        }
    }

    override fun undo() {

    }

    /**
     * Tool, undo, redo and ok taps are ignored until cutoutView.isTouchUp reports true, so modes
     * never switch while the cutout view reports an active touch.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.editor_cutout_last) {
            if (!cutoutView.isTouchUp) {
                return
            }
            // undo returns the new history state code, which updateHistoryButtons turns into
            // button states.
            undoRedoState = cutoutView.undo()
            updateHistoryButtons()
            cutoutView.setDrawMode(true)
        } else if (id == R.id.editor_cutout_next) {
            if (!cutoutView.isTouchUp) {
                return
            }
            undoRedoState = cutoutView.redo()
            updateHistoryButtons()
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
        } else if (id == R.id.editor_cutout_bg_switch) {
            val bitmap: Bitmap
            if (cutoutBgSwitch.isSelected) {
                cutoutBgSwitch.isSelected = false
                bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
            } else {
                cutoutBgSwitch.isSelected = true
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg)
            }
            cutoutBgView.setCutoutBackgroundBitmap(bitmap)
            var hasBackground =
                if (cutoutBgSwitch.isSelected) {
                    true
                } else {
                    false
                }
            if (cutoutView.srcBitmap != null) {
                cutoutView.backgroundDrawable = BitmapDrawable(cutoutView.context.resources, bitmap)
                cutoutView.backgroundDrawable!!.setTileModeXY(
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
                cutoutView.backgroundDrawable!!.setDither(true)
                cutoutView.invalidate()
            }
        } else if (id == R.id.editor_cutout_shut) {
            if (!cutoutView.isTouchUp) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            llCutoutShape.visibility = View.GONE
            operateMode = 0
            // Shut mode disables the brush seek bar; eraser and repair enable it again.
            cutoutSeekBar.isEnabled = false
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_eraser) {
            if (!cutoutView.isTouchUp) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            operateMode = 1
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_repair) {
            if (!cutoutView.isTouchUp) {
                return
            }
            cutoutOperate.visibility = View.VISIBLE
            operateMode = 3
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutView.setOperateMode(operateMode)
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            applyOperateMode(operateMode)
        } else if (id == R.id.editor_cutout_shape) {
            if (!cutoutView.isTouchUp) {
                return
            }
            cutoutOperate.visibility = View.INVISIBLE
            operateMode = 2
            llCutoutShape.visibility = View.VISIBLE
            cutoutBgSwitch.visibility = View.GONE
            cutoutView.setOperateMode(operateMode)
            if (shapeGroupIndex < shapeGroups.size && shapeGroups[shapeGroupIndex].shapes != null
                && shapeCategoryIndex < shapeGroups[shapeGroupIndex].shapes.size
            ) {
                cutoutShapeView.setShapePath(shapeGroups[shapeGroupIndex].shapes[shapeCategoryIndex].path)
            }
            shapeAdapter!!.updateSelection(shapeCategoryIndex)
            applyOperateMode(operateMode)
            cutoutShapeView.visibility = View.VISIBLE
            cutoutView.visibility = View.INVISIBLE
        } else if (id == R.id.editor_cutout_cancel) {
            // A save in progress sets isCancelEnabled false, which blocks cancel until
            // setEraserMode runs.
            if (!isCancelEnabled!!) {
                return
            }
            showLoadingDialog()
        } else if (id == R.id.editor_cutout_reset) {
            styleRadioButton(cutoutReset, false, 1)
            cutoutReset.setSelected(false)
            cutoutLast.isEnabled = false
            cutoutNext.isEnabled = false
            cutoutView.invalidate()
            cutoutView.setDrawMode(true)
            cutoutView.setUseAi(false)
            cutoutView.isBusy = false
            cutoutView.isStartState = true
            cutoutView.overlayBitmap = null
            cutoutView.stepIndex = 0
            cutoutView.brushPath.reset()
            cutoutView.eraserPath.reset()
            cutoutView.appliedCutouts.clear()
            cutoutView.allCutouts.clear()
            cutoutView.shutPath.reset()
            cutoutView.cropLeft = cutoutView.viewWidth.toFloat()
            cutoutView.cropTop = cutoutView.viewHeight.toFloat()
            cutoutView.offsetX = 0f
            cutoutView.offsetY = 0f
            cutoutView.zoomScale = 1f
            cutoutView.setScale(1f)
            val centerX = (cutoutView.width / 2).toFloat()
            val centerY = (cutoutView.height / 2).toFloat()
            cutoutView.pivotX = centerX
            cutoutView.pivotY = centerY
            cutoutView.updateStrokeSizes()
            cutoutView.invalidate()
        } else if (id == R.id.editor_cutout_ok) {
            if (!cutoutView.isTouchUp) {
                return
            }
            if (!isCancelEnabled!!) {
                return
            }
            if (cutoutBar.visibility == View.VISIBLE) {
                return
            }
            if (!EditorUtils.passedInterval(500)) {
                return
            }
            isSaving = true
            cutoutBar.visibility = View.VISIBLE
            cutoutView.setSave(true)
            // Shape mode starts MultiTask on the shape view only when its cutoutStatus is 0; other
            // modes start CutoutMaskTask only when reservedIndex is 0. When neither condition
            // holds, no task starts, but the flags below are still set.
            if (operateMode == 2) {
                if (cutoutShapeView.cutoutStatus == 0) {
                    MultiTask(
                        2,
                        cutoutShapeView
                    ).execute(*arrayOf<String>())
                }
            } else {
                if (cutoutView.reservedIndex == 0) {
                    CutoutMaskTask(cutoutView, 0).execute(*arrayOf<String>())
                }
            }
            isCancelEnabled = false
        } else if (id == R.id.editor_cutout_offset_size) {
            isOffsetMode = false
            llCutoutDegree.visibility = View.VISIBLE
            llCutoutOffset.visibility = View.GONE
        } else if (id == R.id.editor_cutout_degree_size) {
            isOffsetMode = true
            llCutoutDegree.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
        }
    }

    /**
     * While a finger drags a bar, only that bar's value is applied. Any other progress change
     * refreshes all three values from their bars' current progress, whichever bar fired.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (isSeekBarTracking) {
            if (seekBar!!.id == R.id.editor_cutout_seekBar) {
                cutoutView.setShowPoint(true)
                // e.g. progress 10 gives a brush of 13.
                paintSize = progress.toFloat() + 3f
                cutoutView.setPaintSize(paintSize)
                cutoutView.invalidate()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.editor_cutout_offset_seekBar) {
                cutoutView.setShowPoint(true)
                // The progress is negated before dp conversion, e.g. progress 15 passes -15 to
                // dpToPx.
                val offset: Int = -seekBar.progress
                cutoutView.setOffset(
                    DensityUtils.dpToPx(
                        activity,
                        offset.toFloat()
                    ).toFloat()
                )
                tvOffsetSize.text = "" + seekBar.progress
            } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
                // Integer division: progress 10 gives gradient width 3, and progress 0 to 2 give
                // 0.
                cutoutView.setGradientWidth(progress / 3)
                tvDegreeSize.text = progress.toString()
            }
        } else {
            paintSize = cutoutSeekBar.progress.toFloat() + 3f
            cutoutView.setPaintSize(paintSize)
            tvPaintSize.text = paintSize.toInt().toString()
            val progress_offset = cutoutOffsetSeekBar.progress
            // Negated after conversion here, and before it in the tracking branch.
            val offset: Int = -DensityUtils.dpToPx(activity, progress_offset.toFloat())
            cutoutView.setOffset(offset.toFloat())
            tvOffsetSize.text = "" + progress_offset
            val progress_degree = cutoutDegreeSeekBar.progress
            cutoutView.setGradientWidth(progress_degree / 3)
            tvDegreeSize.text = "" + progress_degree
            cutoutView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeekBarTracking = true
    }

    /**
     * Ends tracking, hides the preview point for the brush and offset bars, and applies the final
     * value. The offset update runs only while an activity is attached, because dpToPx is given
     * the activity.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeekBarTracking = false
        if (seekBar!!.id == R.id.editor_cutout_offset_seekBar && activity != null) {
            cutoutView.setShowPoint(false)
            val offset: Int = -seekBar.progress
            cutoutView.setOffset(DensityUtils.dpToPx(activity, offset.toFloat()).toFloat())
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.editor_cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.invalidate()
        } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
            cutoutView.setGradientWidth(seekBar.progress / 3)
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    /**
     * Forwards a saved file path only while a save is running and a saveController is set. The
     * flag passed is the inverse of the switch: an unselected background switch passes true.
     */
    override fun setStatusText(filePath: String?) {
        if (isSaving) {
            saveController?.let {
                cutoutView.getParameter(
                    filePath,
                    if (cutoutBgSwitch.isSelected) false else true
                )
                PhotoEditorActivity.showCutoutBackground(it.activity, filePath)
            }
        }
    }

    /**
     * 清理view
     */
    override fun onDestroyView() {
        // Each bitmap is checked with isRecycled before recycle, and the field is set to null so
        // later readers see null. The controller then recycles its own bitmaps, and this
        // fragment's cachedBitmap is recycled only when hasCachedBitmap is set.
        super.onDestroyView()
        if (cutoutView.aiBitmap != null && !cutoutView.aiBitmap!!.isRecycled()) {
            cutoutView.aiBitmap?.recycle()
            cutoutView.aiBitmap = null
        }
        if (cutoutView.shadeBitmap != null && !cutoutView.shadeBitmap!!
                .isRecycled()
        ) {
            cutoutView.shadeBitmap?.recycle()
            cutoutView.shadeBitmap = null
        }
        if (cutoutView.overlayBitmap != null && !cutoutView.overlayBitmap!!.isRecycled()) {
            cutoutView.overlayBitmap?.recycle()
            cutoutView.overlayBitmap = null
        }
        if (cutoutView.cachedBitmap != null && !cutoutView.cachedBitmap!!.isRecycled()) {
            cutoutView.cachedBitmap?.recycle()
            cutoutView.cachedBitmap = null
        }
        saveController?.recycleBitmaps()
        if (hasCachedBitmap) {
            if (cachedBitmap != null) {
                if (!cachedBitmap!!.isRecycled()) {
                    cachedBitmap!!.recycle()
                    cachedBitmap = null
                }
            }
        }
    }

    /**
     * Skips dismissing when no fragment manager holds this fragment, and logs any
     * IllegalStateException from the dismiss instead of letting it propagate.
     */
    @Suppress("DEPRECATION")
    override fun dismissAllowingStateLoss() {
        try {
            //这里判空，判断DialogFragment是否包含在FragmentManager中
            if (fragmentManager == null) {
                Log.e("TAG", "dismiss: " + this + " not associated with a fragment manager.")
            } else {
                super.dismissAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Log.e("tag", "dismissAllowingStateLoss e =" + e.message)
        }
    }

    override fun clearCutout() {

    }

    /**
     * -1 clears the shape adapter's selection.
     */
    override fun reset() {
        shapeAdapter?.updateSelection(-1)
    }

    override fun onCutoutFinished() {

    }

    /**
     * Maps undoRedoState to the enabled states of undo (cutoutLast) and redo (cutoutNext), e.g.
     * state 2 enables undo and disables redo.
     */
    private fun updateHistoryButtons() {
        when (undoRedoState) {
            1 -> {
                cutoutNext.isEnabled = true
                cutoutLast.isEnabled = false
            }

            2 -> {
                cutoutNext.isEnabled = false
                cutoutLast.isEnabled = true
            }

            3 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
            }

            else -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = true
            }
        }
    }

    /**
     * Stores the given history state, marks reset as selected and refreshes the undo and redo
     * buttons.
     */
    override fun setBrushSize(state: Int) {
        undoRedoState = state
        cutoutReset.isSelected = true
        updateHistoryButtons()
    }
}
