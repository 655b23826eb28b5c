/*
 * Rebuilds the splicing lists in LayoutsFragment whenever a new TextModel list arrives. The work
 * runs in a coroutine launched on the fragment with owner.callbacks as context. On the IO
 * dispatcher both lists are cleared and refilled from matching splicingState layouts.
 * ShapeAdapterSyncCoroutine then syncs the adapter on the main thread.
 */
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splicing.EditorLayout
import splicing.LayoutEntry
import media.model.TextModel

internal class SplicingStickersObserver(
    private val owner: LayoutsFragment
) : Function1<List<TextModel>?, Unit> {
    override fun invoke(splicingStickers: List<TextModel>?) {
        if (splicingStickers != null) {
            owner.launch(owner.callbacks) {
                withContext(Dispatchers.IO) {
                    // Clearing first makes each emission replace the previous contents rather than
                    // append to them.
                    owner.splicingItems.clear()
                    owner.splicingItemList.clear()
                    val size = splicingStickers.size
                    // Index i of splicingStickers is paired with splicingState.valueAt(i), so the
                    // two collections must share order and the layout must have at least as many
                    // entries.
                    for (index in 0 until size) {
                        val androidLayer = splicingStickers[index]
                        val type = androidLayer.lines
                        // Only models whose lines value is 0 or 2 are kept; the others are skipped
                        // but still use up their index in splicingState.
                        if (type == 0 || type == 2) {
                            val fragment: EditorLayout =
                                owner.splicingState.valueAt(index) as EditorLayout
                            val tab = LayoutEntry()
                            tab.text = fragment.getAssetUrl()
                            tab.layout = fragment
                            tab.settings = androidLayer
                            // dateTaken is overwritten with the layout's asset URL, the same value
                            // as the entry's text.
                            androidLayer.dateTaken = fragment.getAssetUrl()
                            owner.splicingItems.add(androidLayer)
                            owner.splicingItemList.add(tab)
                        }
                    }
                    // The switch to Main is nested inside the IO block, so the sync starts only
                    // after both lists are filled.
                    withContext(Dispatchers.Main) {
                        ShapeAdapterSyncCoroutine(owner).sync()
                    }
                }
            }
        }
    }
}
