/*
 * Backs a RecyclerView of titles or tune controls in one of three modes held in viewType. Mode 0
 * shows bottom titles. Mode 1 shows collage-edit titles with an underline, each a fifth of the
 * screen wide. Mode 2, built by the tune constructor, shows rows made from FilterAdjust items with
 * a progress view and the same fifth-of-screen width. Callers fill the list through setItems or
 * the tune constructor and move the selection with selectItem, which redraws the old and new rows;
 * selectItem parks the previous selection in tuneItemWidth, and tune rows take their highlight
 * from spacing, so both fields carry selection state as well as sizes.
 */
package editor.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.model2.FilterAdjust
import com.fenvaro.lib.photos.editor.view.OperateViewHolder
import colors.ColorResolver
import options.EditorTheme
import photo.gallery.editor.R

class LayoutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField var adapterName : Any? = null
    @JvmField val items: ArrayList<Any>
    val context: Context
    val inflater: LayoutInflater
    /**
     * Row highlighted in modes 0 and 1; starts at 0.
     */
    @JvmField var selectedIndex = 0
    @JvmField var itemWidth = 0
    /**
     * Holds a pixel offset in modes 0 and 1, but the tune binding compares it with the row
     * position to pick the highlighted row.
     */
    var spacing = 0
    @JvmField var tag : Any? = null
    /**
     * Width given to each tune row view in onCreateViewHolder, and also where selectItem stores
     * the previous selection.
     */
    var tuneItemWidth = 0
    val viewType : Int

    constructor(context: Context, viewType : Int) : super() {
        this.viewType = viewType
        this.context = context
        // Every viewType other than 1 takes this first branch, yet viewType keeps the value
        // passed, so binding and view creation still follow that value.
        when {
            viewType != 1 -> {
                adapterName = "LayoutBottomAdapter"
                items = arrayListOf()
                inflater = LayoutInflater.from(context)
                spacing = 12
                context.resources.getDimensionPixelOffset(R.dimen.editor_cutout_preview_width)
                // Replaces the 12 set above with the pixel offset of editor_dual_exposure_radius.
                spacing = context.resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius)
                val windowsService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val mDisplayMetrics = DisplayMetrics()
                windowsService.defaultDisplay.getMetrics(mDisplayMetrics)
                // For a display 1080 pixels wide this is 270; onCreateViewHolder applies itemWidth
                // only in mode 1.
                itemWidth = mDisplayMetrics.widthPixels / 4
            }
            else -> {
                adapterName = "LayoutCollageEditAdapter"
                items = arrayListOf()
                inflater = LayoutInflater.from(context)
                spacing = 12
                context.resources.getDimensionPixelOffset(R.dimen.editor_cutout_preview_width)
                spacing = context.resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius)
                val windowsService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val mDisplayMetrics = DisplayMetrics()
                windowsService.defaultDisplay.getMetrics(mDisplayMetrics)
                // For a display 1080 pixels wide this is 216, the width given to each collage-edit
                // row.
                itemWidth = mDisplayMetrics.widthPixels / 5
            }
        }
    }

    /**
     * All three branches return items.size, which is 0 when the list is empty.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                if (items != null && items.size > 0) items.size else 0
            }
            1 -> {
                if (items != null && items.size > 0) items.size else 0
            }
            else -> {
                if (items != null)  items.size else 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataList = items
        val viewType = viewType
        val context = context
        when (viewType) {
            0 -> {
                val viewHolder = holder as BottomTitleViewHolder
                if (dataList != null) {
                    // Stored Numbers are string resource ids looked up by setText(int).
                    val title = (dataList[position] as Number).toInt()
                    val textView = viewHolder.titleView
                    textView.setText(title)
                    if (position == selectedIndex) {
                        textView.setTextColor(ColorResolver.getColor(context, R.color.editor_theme_color))
                    } else {
                        textView.setTextColor(ColorResolver.getColor(context, R.color.editor_white))
                    }
                }
            }
            1 -> {
                val viewHolder = holder as CollageEditViewHolder
                if (dataList != null) {
                    val title = (dataList[position] as Number).toInt()
                    val textView = viewHolder.titleView
                    textView.setText(title)
                    // Unselected rows hide the underline with INVISIBLE rather than GONE, so it
                    // keeps its space and rows do not shift when the selection moves.
                    if (position == selectedIndex) {
                        textView.setTextColor(ColorResolver.getColor(context, R.color.editor_white))
                        viewHolder.lineView.visibility = View.VISIBLE
                    } else {
                        textView.setTextColor(ColorResolver.getColor(context, R.color.editor_layout_edit_text_default_color))
                        viewHolder.lineView.visibility = View.INVISIBLE
                    }
                }
            } else -> {
                val viewHolder = holder as OperateViewHolder
                // Tune rows require FilterAdjust elements: level is a string resource id for the
                // title, and mode picks the progress view's resource.
                val filterAdjust = dataList[position] as FilterAdjust
                val title = (filterAdjust).level
                val operateText = viewHolder.titleView
                operateText.setText(title)
                val adapter = viewHolder.adapter
                // in the tune list this field holds the selected position
                val selectedIndex = adapter.spacing
                val tagContext = adapter.context
                val progressView = viewHolder.progressView
                // Because selectItem changes selectedIndex rather than spacing, the highlight here
                // follows spacing, which the tune constructor sets to 0.
                if (position == selectedIndex) {
                    progressView.setSelect(true)
                    operateText.setTextColor(tagContext.resources.getColor(R.color.editor_colorDefaultText))
                } else {
                    progressView.setSelect(false)
                    operateText.setTextColor(tagContext.resources.getColor(R.color.editor_colorCategoryText))
                }
                progressView.setResource(filterAdjust.mode)
                // Progress is drawn on a scale of 0 to 100, so filterAdjust.value is expected
                // to be in that range.
                progressView.setMaxValue(100)
                progressView.setProgressValue(filterAdjust.value)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = inflater
        return when (this.viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.editor_adapter_layout_bottom, parent, false)
                BottomTitleViewHolder(this, view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.editor_adapter_layout_collage_edit, parent, false)
                // Overrides the inflated width so that five collage rows span the screen.
                view.layoutParams.width = itemWidth
                CollageEditViewHolder(this, view)
            }
            else -> {
                val view = inflater.inflate(R.layout.editor_tune_item, parent, false)
                // Tune rows take tuneItemWidth, while mode 0 keeps the width from its layout.
                view.layoutParams.width = tuneItemWidth
                OperateViewHolder(this, view)
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the elements are copied into
     * items, so later changes to the caller's list are not seen until setItems runs again, and the
     * whole list is redrawn; all three branches do the same.
     */
    fun setItems(data: List<Any>?) {
        val dataList = items
        when (viewType) {
            0 -> {
                if (data != null) {
                    dataList.clear()
                    dataList.addAll(data)
                    notifyDataSetChanged()
                }
            }
            1 -> {
                if (data != null) {
                    dataList.clear()
                    dataList.addAll(data)
                    notifyDataSetChanged()
                }
            }
            else -> {
                if (data != null) {
                    dataList.clear()
                    dataList.addAll(data)
                    notifyDataSetChanged()
                }
            }
        }
    }

    // tuneItemWidth also keeps the previously selected position here
    fun selectItem(pos: Int) {
        when (viewType) {
            0 -> {
                // Both branches do the same: save the old row, set the new one and redraw both.
                tuneItemWidth = selectedIndex
                selectedIndex = pos
                notifyItemChanged(pos)
                notifyItemChanged(tuneItemWidth)
            }
            else -> {
                tuneItemWidth = selectedIndex
                selectedIndex = pos
                notifyItemChanged(pos)
                notifyItemChanged(tuneItemWidth)
            }
        }
    }

    //Tune
    constructor(context: Context, data: ArrayList<Any>) : super() {
        // Copies data into items and sizes tune rows at a fifth of the screen, for example 216
        // pixels on a display 1080 pixels wide; spacing starts at 0, so row 0 is the highlighted
        // tune row.
        this.viewType = 2
        adapterName = EditorTheme.DEFAULT
        items = arrayListOf()
        spacing = 0
        itemWidth = 0
        this.context = context
        items.clear()
        items.addAll(data)
        inflater = LayoutInflater.from(context)
        val windowsService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplayMetrics = DisplayMetrics()
        windowsService.defaultDisplay.getMetrics(mDisplayMetrics)
        tuneItemWidth = mDisplayMetrics.widthPixels / 5
    }
}
