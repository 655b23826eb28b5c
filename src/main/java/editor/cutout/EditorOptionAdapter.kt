/*
 * Supplies the option strips of the photo editor's cutout screens. It binds each entry of items
 * into a holder picked by viewType and marks the chosen entry with a border, a selected state or a
 * tint. On a tap, select pushes the choice into the fragment kept in listener. Binding and
 * selection share selectedPosition and previousPosition, so a change repaints only the old and new
 * rows. setItems replaces the data, and updateSelection moves the highlight without touching any
 * fragment.
 */
package editor.cutout

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cutout.CutoutFragment
import app.editor.model2.StrokeStyle
import app.editor.transform.CutoutLayerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.EditorCutoutFragment
import editor.adapter.StrokeSelectListener
import editor.adapter.CutoutViewHolder
import cutout.ShapeViewListener
import editor.adapter.StrokeHolder
import editor.adapter.TextBackgroundViewHolder
import photo.gallery.editor.R
import shape.CutoutShapeGroup
import shape.CutoutShapeItem
import options.EditorTheme
import kotlin.math.min

/**
 * Adapter whose layout and selection handling depend on [viewType]:
 * 0 cutout shapes, 1 strokes, 2 editor cutout shapes, 3 text backgrounds.
 * For type 3, [itemSize] holds the selected index and [previousPosition] the tint color.
 */
class EditorOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val context: Context
    val viewType: Int
    val inflater: LayoutInflater
    /**
     * For types 0 to 2, this is the pixel width that onCreateViewHolder gives to every item view.
     */
    @JvmField var itemSize = 0
    /**
     * For types 0 to 2, this is the index drawn as selected; -1 matches no row, so no border
     * shows.
     */
    var selectedPosition: Int
    /**
     * For types 0 to 2, this is the row that was selected before the latest change, so it can be
     * repainted without its border.
     */
    var previousPosition: Int
    val items: ArrayList<Any?> = ArrayList()
    /**
     * For type 1, this must hold the RequestBuilder that loads the stroke icons.
     */
    @JvmField var host: Any? = null
    /**
     * For types 0 to 2, this holds the fragment that select casts and updates. For type 3, it
     * holds the EditorTheme, which decides between tinting and selected state when binding.
     */
    var listener: Any? = null

    /**
     * Measures the display once to size the items. On a 1080 by 1920 screen, types 1 and 2 get
     * 1080 / 6 = 180 px and the other types get min(1080, 1920) / 5 = 216 px. Type 2 starts at -1,
     * so no shape is marked until one is picked.
     */
    constructor(context: Context, requestBuilder: RequestBuilder<*>?, viewType: Int) : super() {
        this.viewType = viewType
        this.context = context
        inflater = LayoutInflater.from(context)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        when (viewType) {
            1 -> {
                selectedPosition = 0
                previousPosition = 0
                itemSize = displayMetrics.widthPixels / 6
            }

            2 -> {
                selectedPosition = -1
                previousPosition = 0
                itemSize = displayMetrics.widthPixels / 6
            }

            else -> {
                selectedPosition = 0
                previousPosition = 0
                itemSize = min(displayMetrics.widthPixels, displayMetrics.heightPixels) / 5
            }
        }
        // For type 1, host must hold the request builder, because binding casts host to RequestBuilder to
        // load each stroke icon.
        host = requestBuilder
    }

    /**
     * Builds a type 3 adapter for text backgrounds. itemSize -1 marks no background, the DEFAULT
     * theme makes binding use selected state, and unselected tints start as opaque black. A null
     * list leaves items empty.
     */
    constructor(context: FragmentActivity, backgroundList: List<*>?) : super() {
        viewType = 3
        itemSize = -1
        listener = EditorTheme.DEFAULT
        previousPosition = 0xFF000000.toInt()
        this.context = context
        inflater = LayoutInflater.from(context)
        if (backgroundList != null) {
            items.clear()
            items.addAll(backgroundList)
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Here selectedPosition keeps a value derived from the screen width, for example 1080 /
        // 5.3 = 203.77, truncated to 203.
        selectedPosition = (displayMetrics.widthPixels / 5.3f).toInt()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each branch casts the item to the type its viewType expects. A list holding another type
     * fails with ClassCastException, and a null item throws at the !! dereference.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val shapeHolder = holder as CutoutImageHolder
                val shapeGroup = items.get(position) as CutoutShapeGroup?
                val iconRes = shapeGroup!!.iconRes
                shapeHolder.shapeImage.setImageResource(iconRes)
                if (position == selectedPosition) {
                    shapeHolder.borderImage.visibility = View.VISIBLE
                } else {
                    shapeHolder.borderImage.visibility = View.GONE
                }
                // Copying the selection here is what lets select repaint the old row. With row 2
                // bound as selected, select(5) sets selectedPosition to 5 and notifies rows 2 and
                // 5, and row 2 then rebinds without its border.
                previousPosition = selectedPosition
            }

            1 -> {
                val strokeHolder = holder as StrokeHolder
                val strokeStyle = items.get(position) as StrokeStyle?
                val strokePath = strokeStyle!!.fillColor
                (host as RequestBuilder<*>).load(strokePath).into(strokeHolder.showIcon)
                if (position == selectedPosition) {
                    strokeHolder.showIcon.setSelected(true)
                    strokeHolder.borderIcon.visibility = View.VISIBLE
                } else {
                    strokeHolder.showIcon.setSelected(false)
                    // INVISIBLE keeps the border's layout space, unlike the GONE used by types 0
                    // and 2.
                    strokeHolder.borderIcon.visibility = View.INVISIBLE
                }
                previousPosition = selectedPosition
            }

            2 -> {
                val shapeViewHolder = holder as CutoutViewHolder
                val cutoutShapeItem = items.get(position) as CutoutShapeItem?
                shapeViewHolder.imageView.setImageResource(cutoutShapeItem!!.iconRes)
                if (position == selectedPosition) {
                    shapeViewHolder.borderView.visibility = View.VISIBLE
                } else {
                    shapeViewHolder.borderView.visibility = View.GONE
                }
                previousPosition = selectedPosition
            }

            else -> {
                val backgroundHolder = holder as TextBackgroundViewHolder
                // For type 3, each item is a drawable resource id.
                val `object` = items.get(position) as Int
                val backgroundImage = backgroundHolder.backgroundImage
                backgroundImage.setBackgroundResource(`object`)
                // Under any theme other than DEFAULT, the background drawable is tinted with
                // SRC_ATOP. The row at itemSize gets editor_theme_color, and every other row gets
                // the color held in previousPosition.
                if (listener as EditorTheme? != EditorTheme.DEFAULT) {
                    val background = backgroundImage.background
                    if (background != null) {
                        if (position == itemSize) {
                            background.setColorFilter(
                                context.resources.getColor(R.color.editor_theme_color),
                                PorterDuff.Mode.SRC_ATOP
                            )
                        } else {
                            background.setColorFilter(previousPosition, PorterDuff.Mode.SRC_ATOP)
                        }
                    }
                } else {
                    // Under the DEFAULT theme, only the selected state marks the row at itemSize.
                    backgroundImage.isSelected = position == itemSize
                }
            }
        }
    }

    /**
     * Branches on this.viewType and ignores the viewType argument, so every row of one adapter has
     * the same layout. Types 0 to 2 get their width forced to itemSize, while type 3 keeps the
     * width from its layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.cutout_adapter_shape, parent, false)
                val layoutParams = view.layoutParams
                layoutParams.width = itemSize
                return CutoutImageHolder(this, view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.editor_adapter_stroke, parent, false)
                val layoutParams = view.layoutParams
                layoutParams.width = itemSize
                return StrokeHolder(this, view)
            }

            2 -> {
                val view = inflater.inflate(R.layout.adapter_editor_cutout_shape, parent, false)
                val layoutParams = view.layoutParams
                layoutParams.width = itemSize
                return CutoutViewHolder(this, view)
            }

            else -> {
                val view = inflater.inflate(R.layout.editor_adapter_text_background, parent, false)
                return TextBackgroundViewHolder(this, view)
            }
        }
    }

    /**
     * Applies a tapped option to the fragment kept in listener, which must be the concrete
     * fragment that each branch casts to.
     */
    fun select(position: Int) {
        when (viewType) {
            // Type 0 changes the cutout shape only while cutoutView.isUp. If preview is on, it
            // first returns to draw mode and clears the preview button, then sends the path of the
            // shapeList entry at position. The highlight moves even when listener is null.
            0 -> {
                selectedPosition = position
                val cutoutListener = listener as OptionListener?
                if (cutoutListener != null) {
                    val fragment = cutoutListener as CutoutFragment
                    if (fragment.cutoutView!!.isUp) {
                        if (fragment.cutoutView!!.previewMode) {
                            fragment.cutoutView!!.setDrawMode(true)
                            fragment.cutoutView!!.setCutoutPreview(false)
                            fragment.previewButton!!.isSelected = false
                        }
                        fragment.selectedShape = position
                        val shapeGroups = fragment.shapeList
                        if (shapeGroups != null) {
                            fragment.cutoutView!!.setShapePath((shapeGroups.get(position) as CutoutShapeGroup).path)
                        }
                    }
                }
                // previousPosition still holds the selection copied at the last bind, so these two
                // calls repaint the old and new rows.
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }

            // Type 1 leaves selectedPosition alone and moves the highlight through the fragment's
            // mStrokeAdapter.updateSelection instead. The style is applied only if the active
            // CutoutLayerView has state 8 or the loader holds exactly one element; otherwise a
            // toast is shown. With no loader, nothing happens.
            1 -> {
                val backgroundHost = listener as StrokeSelectListener?
                if (backgroundHost != null) {
                    val fragment = backgroundHost as CutoutBackgroundFragment
                    fragment.selectedBackgroundIndex = position
                    val style = fragment.stencilStyles
                        .get(position) as StrokeStyle?
                    val loader = fragment.cutoutRequestLoader
                    if (loader != null) {
                        val child = loader.activeChild as CutoutLayerView?
                        if (child != null && (child.state == 8 || loader.elementCount() == 1)) {
                            child.zOrder = position
                            child.applyStyle(style!!)
                            // Index 0 hides the color row and sets seekMode to 0. Any other index
                            // sets seekMode to 2, selects the color parsed from the style's
                            // fontFamily string, and scrolls the color list to the index in
                            // shadowColor, offset by half of defaultHeight.
                            if (position == 0) {
                                fragment.llCutoutBackgroundColor.visibility = View.INVISIBLE
                                fragment.seekMode = 0
                                fragment.updateSeekBar()
                            } else {
                                fragment.seekMode = 2
                                fragment.updateSeekBar()
                                // Color.parseColor throws IllegalArgumentException if fontFamily
                                // is not a color string it accepts.
                                fragment.mStrokeColorAdapter!!.selectColor(
                                    Color.parseColor(
                                        style.fontFamily
                                    )
                                )
                                (fragment.strokeColorRecycler.layoutManager as LinearLayoutManager)
                                    .scrollToPositionWithOffset(style.shadowColor, fragment.defaultHeight / 2)
                                fragment.llCutoutBackgroundColor.visibility = View.VISIBLE
                            }
                            fragment.mStrokeAdapter!!.updateSelection(position)
                        } else {
                            Toast.makeText(fragment.activity, fragment.resources.getString(R.string.editor_cutout_no_select), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            else -> {
                // Stores the index in shapeGroupIndex, then passes the category and group indexes
                // to cutoutView and the item's path to cutoutShapeView. When shapeItems is null,
                // only the highlight moves.
                selectedPosition = position
                val shapeHost = listener as ShapeViewListener?
                if (shapeHost != null) {
                    val fragment = shapeHost as EditorCutoutFragment
                    fragment.shapeGroupIndex = position
                    val shapeItems = fragment.shapeItems
                    if (shapeItems != null) {
                        fragment.cutoutView.setShapeTitlePosition(fragment.shapeCategoryIndex)
                        fragment.cutoutView.setShapePosition(fragment.shapeGroupIndex)
                        fragment.cutoutShapeView.setShapePath(
                            (shapeItems.get(position) as CutoutShapeItem).path
                        )
                    }
                }
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }
        }
    }

    /**
     * A null list is ignored and the current items stay. Otherwise every item is replaced and all
     * rows rebind, while the selection indexes stay as they are.
     */
    fun setItems(list: List<*>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Moves the highlight without calling any fragment. It saves the old index before overwriting
     * it, so both rows are notified even if no bind has copied it yet. Type 1 relies on this,
     * because its select path never sets selectedPosition.
     */
    fun updateSelection(position: Int) {
        when (viewType) {
            0 -> {
                previousPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }

            1 -> {
                previousPosition = selectedPosition
                selectedPosition = position
                // Type 1 notifies the new row first; either order repaints both rows.
                notifyItemChanged(position)
                notifyItemChanged(previousPosition)
            }

            else -> {
                previousPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
