/*
 * Fills the cutout fragment's option lists with one CategoryTag per colour preset and exactly
 * eight StrokeStyle entries. Each CategoryTag pairs a preset with the stencil type and title at
 * the same index. Each StrokeStyle is built from resource arrays and ColorPresets tables.
 */
package com.fenvaro.lib.photos.editor.view

import app.editor.model2.CategoryTag
import app.editor.model2.StrokeStyle
import app.shape.ColorPresets
import photo.gallery.editor.R

internal fun CutoutBackgroundFragment.loadCutoutOptions() {
    System.currentTimeMillis()
    val title =
        requireActivity().resources.getStringArray(R.array.editor_cutout_title)
    // colorPresets, stencilTypes and the title array are read by the same index, so the latter two
    // need at least as many entries as colorPresets.
    for (index in colorPresets!!.indices) {
        var widths = CategoryTag()
        widths.position = colorPresets!![index]
        widths.offset = stencilTypes!![index]
        widths.category = title[index]
        colorItems.add(widths)
    }
    stencilStyles.clear()
    val lowercase = resources.getStringArray(R.array.editorStrokeColor)
    val blendMode = resources.getIntArray(R.array.editorStrokePosition)
    val share = ColorPresets.strokeDrawableIds
    val textAppearance = ColorPresets.paintStyles
    val widths2 = ColorPresets.strokeWidths
    // Every source array must hold at least eight entries; alpha stores the loop index and only
    // index 2 is bold.
    for (index2 in 0..7) {
        val strokeStyle = StrokeStyle()
        strokeStyle.fillColor = share[index2]
        strokeStyle.style = textAppearance[index2]
        strokeStyle.alpha = index2
        strokeStyle.fontFamily = lowercase[index2]
        strokeStyle.italic = false
        strokeStyle.textSize = widths2[index2]
        strokeStyle.shadowColor = blendMode[index2]
        strokeStyle.bold = index2 == 2
        stencilStyles.add(strokeStyle)
    }
}
