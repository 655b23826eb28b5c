package com.fenvaro.photos.gallery.simple.ui.media

import app.dismiss.ScaleListener

/**
 * The grid's gesture callback: a pinch changes the column count of [fragment] one step, and a
 * drag over the cells (DragSelectListener) selects or deselects them.
 */
class MediaScaleListener(@JvmField val fragment: BaseMediaFragment) : ScaleListener {

    // The span counts the wide display modes use (see SimpleMediaRepository's size table).
    private val wideColumns = intArrayOf(2, 3, 5, 8)

    override fun onZoomIn(wide: Boolean) {
        val count = fragment.columnCount
        fragment.setColumnCount(if (wide) wideColumns.lastOrNull { it < count } ?: count else count - 1)
    }

    override fun onZoomOut(wide: Boolean) {
        val count = fragment.columnCount
        fragment.setColumnCount(if (wide) wideColumns.firstOrNull { it > count } ?: count else count + 1)
    }

    fun setItemSelected(position: Int, selected: Boolean) {
        fragment.setItemSelected(position, selected)
    }
}
