/*
 * Copies the fragment's splicingItems into splicingAdapter and refreshes it, then for layoutType 3
 * selects the entry whose path matches the current splicing path.
 */
package com.fenvaro.lib.photos.editor.view

import media.model.TextModel

class ShapeAdapterSyncCoroutine(private val owner: LayoutsFragment) {

    fun sync() {
        owner.splicingAdapter?.apply {
            owner.splicingItems?.let { list ->
                items.clear()
                @Suppress("UNCHECKED_CAST")
                items.addAll(list as List<TextModel>)
                notifyDataSetChanged()
            }
        }
        if (owner.layoutType == 3) {
            var index = 0
            for (i in 0 until owner.splicingItems.size) {
                // A null splicingPath falls back to selectPath; if no item matches, index stays 0
                // and the first entry is selected.
                owner.splicingPath = owner.splicingPath ?: owner.selectPath
                if (owner.splicingPath == (owner.splicingItems[i] as TextModel).path) {
                    index = i
                    break
                }
            }
            owner.selectSplicing(index)
        }
    }
}
