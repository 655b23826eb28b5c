/*
 * Refreshes the color and stroke adapters with newly loaded colorItems and stencilStyles, clears
 * the color selection, and makes the first color item the stencil filter when any exist.
 */
package com.fenvaro.lib.photos.editor.view

import app.editor.model2.CategoryTag

internal fun CutoutBackgroundFragment.applyListUpdateContinuation() {

    if (colorItems.size > 0) {
        stencilFilter = colorItems[0] as CategoryTag
    }

    mMultiTypeAdapter!!.run {
        setItems(colorItems)
        previousPosition = selectedPosition
        selectedPosition = -1
        notifyItemChanged(-1)
        notifyItemChanged(previousPosition)
    }

    mStrokeAdapter!!.run {
        setItems(stencilStyles)
    }
}
