package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.data.BaseMediaItem
import app.data.SimpleMediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The grid list with an ad slot (a SimpleMediaItem, which takes a whole row) after every
 * stepLength rows of spanCount media cells. Other items (headers, buttons) pass through and start
 * a new row. A stepLength or spanCount below 1 leaves the list as it is.
 */
fun stepItemList(stepLength: Int, spanCount: Int, list: List<BaseMediaItem>): ArrayList<BaseMediaItem> {
    val result = ArrayList<BaseMediaItem>(list.size)
    if (stepLength < 1 || spanCount < 1) {
        result.addAll(list)
        return result
    }
    var cells = 0
    var rows = 0
    for (item in list) {
        if (item !is MediaItem) {
            // A header ends the current row
            if (cells > 0) {
                rows++
                cells = 0
                if (rows == stepLength) {
                    rows = 0
                    result.add(SimpleMediaItem())
                }
            }
            result.add(item)
            continue
        }
        result.add(item)
        cells++
        if (cells == spanCount) {
            cells = 0
            rows++
            if (rows == stepLength) {
                rows = 0
                result.add(SimpleMediaItem())
            }
        }
    }
    return result
}
