/*
 * Backs a RecyclerView in one of two modes fixed by the constructor. Mode 0 reads hex color
 * strings from the editor_color.json asset and draws them as swatches. Mode 1 shows titles whose
 * string resource ids are stored as numbers in colors, and measures a quarter-screen itemWidth.
 * Both modes keep one selected row in selectedIndex; setSelectedPosition, selectColor and
 * selectIndex move it, remember the old row in previousIndex and notify both rows, after which
 * onBindViewHolder redraws the highlight from selectedIndex. Mode 0 starts with row 1 selected,
 * mode 1 with row 0.
 */
package editor.adapter

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import colors.ColorResolver
import options.EditorTheme
import photo.gallery.editor.R
import util.StreamUtils

class ColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 for the swatch list and 1 for the title list; getItemCount, onBindViewHolder and
     * onCreateViewHolder branch on this instead of on per-item view types.
     */
    val viewType: Int
    /**
     * In mode 0 this holds EditorTheme.DEFAULT rather than a Context; only the mode-1 binding
     * casts it to Context.
     */
    val context : Any
    /**
     * Mode 0 stores color strings such as "#ff0000"; the mode-1 binding casts elements to Number
     * and uses them as string resource ids.
     */
    @JvmField var colors : ArrayList<Any>
    val inflater : LayoutInflater
    @JvmField var selectedIndex : Int = 0
    @JvmField var previousIndex : Int = 0
    @JvmField var enabled : Boolean = true
    @JvmField var itemWidth : Int = -1
    @JvmField var tag : Any? = null

    //颜色Item
    constructor(context: Context) : super() {
        this.viewType = 0
        // Row 1 is also the slot drawn with the white default shape, and selectColor(-1) returns
        // the selection here.
        this.selectedIndex = 1
        this.itemWidth = -1
        enabled = true
        this.context = EditorTheme.DEFAULT
        this.inflater = LayoutInflater.from(context)
        context.resources.getColor(R.color.editor_theme_color)
        colors = ArrayList()
        val assetManager = context.assets
        if (assetManager != null) {
            // Any failure opening or parsing the asset is caught, leaving colors with whatever was
            // added before the failure, possibly nothing, in which case the list has zero rows.
            try {
                val inputStream = assetManager.open("editor_color.json")
                val colorJson = StreamUtils.readStream(inputStream)
                val json = JSON.parseObject(colorJson)
                if (json != null) {
                    // Keys are read as color0, color1 and so on, up to one less than the number of
                    // keys, so gaps cut the list short: with keys color0, color1 and color5, only
                    // indices 0 to 2 are tried and color5 is never read.
                    for (i in 0 until json.size) {
                        val color = json.getString("color$i")
                        if (color != null) {
                            colors.add(color)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Title-list constructor: mode 1, context kept as a real Context, enabled stored for binding,
     * and colors left empty.
     */
    constructor(context: Context, enabled: Boolean) : super() {
        viewType = 1
        this.context = context
        this.enabled = enabled
        colors = ArrayList()
        this.inflater = LayoutInflater.from(context)
        context.resources.getDimensionPixelOffset(R.dimen.editor_cutout_preview_width)
        context.resources.getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius)
        val windowsService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowsService.defaultDisplay.getMetrics(displayMetrics)
        // For a display 1080 pixels wide this is 270.
        itemWidth = displayMetrics.widthPixels / 4
    }

    /**
     * Both branches return colors.size, which is 0 for an empty list.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> {
                if (colors != null){
                    (colors as ArrayList<Any>).size
                }else 0
            } else -> {
                if (colors != null && colors.size > 0) colors.size else 0
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as BrushColorViewHolder
                if (position == -1) return
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so every stored string must be a valid color.
                val data = Color.parseColor(colors[position] as String)
                val selectPosition: Int = selectedIndex
                val selectText = viewHolder.selectorText
                val selectBackground = viewHolder.selectButton
                val normalBackground = viewHolder.colorText

                // Both branches set all three views, so a recycled holder never keeps a stale
                // highlight from a previous row.
                if (position == selectPosition) {
                    selectText.visibility = View.VISIBLE
                    selectBackground.visibility = View.VISIBLE
                    normalBackground.visibility = View.GONE
                } else {
                    normalBackground.visibility = View.VISIBLE
                    selectText.visibility = View.GONE
                    selectBackground.visibility = View.GONE
                }
                // Row 1 uses the white default shape drawable instead of its parsed color, while
                // the selection background still gets the parsed color.
                if (position == 1) {
                    normalBackground.setBackgroundResource(R.drawable.editor_color_default_white_shape)
                } else {
                    normalBackground.setBackgroundColor(data)
                }
                selectBackground.setBackgroundColor(data)
            }

            else -> {
                val viewHolder = holder as LayoutTitleViewHolder
                if (colors != null) {
                    // The stored Number is a string resource id, so setText(int) looks up the
                    // text.
                    val data = (colors[position] as Number).toInt()
                    val textView = viewHolder.titleView
                    textView.setText(data)
                    // When the adapter is disabled every bound title is disabled; when enabled,
                    // the view's enabled state is left as it is.
                    if (!enabled){
                        textView.isEnabled = false
                    }
                    if (position == selectedIndex) {
                        textView.setTextColor(ColorResolver.getColor((context as Context), R.color.editor_theme_color))
                    } else {
                        textView.setTextColor(ColorResolver.getColor((context as Context), R.color.editor_white))
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType parameter is ignored; the adapter's fixed mode picks the layout for every
        // row.
        return when (this.viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.editor_adapter_circle_color_item, parent, false)
                BrushColorViewHolder(this, view)
            }
            else -> {
                val view = inflater.inflate(R.layout.editor_adapter_layout_title, parent, false)
                LayoutTitleViewHolder(this, view)
            }
        }
    }

    // checks the given position and returns the color at that position
    fun getColorAt(position: Int): Int {
        // Returns -1 when position is outside 0 until colors.size. A valid position yields
        // the color at position.
        if (colors == null || position >= colors.size || position < 0) return (-1)
        // Elements must be strings here, as in mode 0; opaque white also parses to -1, the same
        // value returned for an out-of-range position.
        return Color.parseColor(colors[position] as String)
    }

    /** Selects the row at position (-1 selects none) and redraws the old and new rows. */
    fun setSelectedPosition(position: Int) {
        previousIndex = selectedIndex
        selectedIndex = position
        // Negative indices are skipped, so setSelectedPosition(-1) clears the highlight by
        // redrawing only the old row.
        if (previousIndex >= 0) notifyItemChanged(previousIndex)
        if (selectedIndex >= 0) notifyItemChanged(selectedIndex)
    }

    fun selectColor(value: Int) {
        // -1, which is also the int value of opaque white, resets the selection to row 1.
        if (value == -1) {
            previousIndex = selectedIndex
            notifyItemChanged(previousIndex)
            selectedIndex = 1
            notifyItemChanged(selectedIndex)
        } else {
            // When alpha is 0x10 or more, toHexString gives eight digits and the first two (the
            // alpha) are replaced by "#": 0xFFFF0000 gives "ffff0000", then "#ff0000". For smaller
            // alpha the string is shorter, so color digits are removed instead.
            val selectColor: String = Integer.toHexString(value)
            val result = StringBuilder(selectColor)
            result.replace(0, 2, "#")
            val color = result.toString()
            for ((i, item) in colors.withIndex()) {
                // This is a case-sensitive substring test, so a stored "#ff0000" matches but
                // "#FF0000" would not; the first matching row wins, and no match leaves the
                // selection unchanged.
                if (color.contains(item as String)) {
                    val position = selectedIndex
                    // If the row is already selected, return without redrawing.
                    if (position == i) return else {
                        previousIndex = position
                        notifyItemChanged(previousIndex)
                        selectedIndex = i
                        notifyItemChanged(selectedIndex)
                        break
                    }
                }
            }
        }
    }

    fun selectIndex(index: Int) {
        // Unlike setSelectedPosition, both rows are notified without checking for negative
        // indices; the only early return is when nothing is selected and nothing is requested.
        if(selectedIndex == -1 && index == -1) return
        previousIndex = selectedIndex
        selectedIndex = index
        notifyItemChanged(index)
        notifyItemChanged(previousIndex)
    }
}
