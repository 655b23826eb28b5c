/*
 * Merges the entries of a non-empty EffectSet into the collage fragment's borderItems and
 * refreshes the collage adapter with the selected layout position.
 */
package com.fenvaro.lib.photos.editor.view

import app.crop.ElementStore
import app.shape.EffectSet

internal class PathPointsUpdater(
    private val owner: MultipleCollageFragment
) : Function1<EffectSet?, Unit> {
    override fun invoke(tabs: EffectSet?) {
        if (tabs != null && tabs.size > 0) {
            val borderItems = owner.borderItems
            val collageItems = owner.collageItems
            val collageCount = collageItems.size
            for (i in 0 until collageCount) {
                // collageItems are copied first, so a key also present in tabs ends up with the
                // tabs value.
                borderItems.put(collageItems.keyAt(i), collageItems.valueAt(i))
            }
            val tabCount = tabs.size
            for (i in 0 until tabCount) {
                owner.borderItems.put(tabs.keyAt(i), tabs.valueAt(i))
            }
            // Layout positions run 3 ahead of indices in tabs: position 5 reads valueAt(2).
            val adjustedPosition = owner.layoutSelectPosition - 3
            owner.collageTool = tabs.valueAt(adjustedPosition) as ElementStore?
            owner.collageAdapter!!.setData(owner.borderItems, owner.layoutSelectPosition)
        }
    }
}
