/*
 * Revalidates downloaded free stickers on the IO dispatcher, then refreshes the adapter and
 * selection on the main thread. Items in state 2 whose file path, kept in mimeType, no longer
 * exists are reset to state 1 and re-fetched on a new thread. filteredStickers is rebuilt from
 * items in state 0 or 2, copied into freeAdapter, and a selection is chosen.
 */
package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import media.model.DocumentModel

internal suspend fun SplicingEditorFragment.refreshFreeStickers(
    stickers: MutableList<DocumentModel>
) {
    withContext(Dispatchers.IO) {
        val size = stickers.size
        for (i in 0 until size) {
            val value = stickers[i]
            if (value.pageCount == 2 && !TextUtils.isEmpty(value.mimeType)) {
                val style = File(value.mimeType)
                if (!style.exists()) {
                    value.pageCount = 1
                    value.likeCount = 0
                    value.viewCount = 0
                    stickers[i] = value
                    val beatSynchronizer =
                        StickerRedownloadTask(this@refreshFreeStickers, 10, value)
                    Thread(beatSynchronizer).start()
                }
            }
        }
        // Items just reset to 1 drop out here until their re-download changes their state.
        filteredStickers.clear()
        for (collection in stickers) {
            val type = collection.pageCount
            if (type == 0 || type == 2) {
                filteredStickers.add(collection)
            }
        }
    }
    withContext(Dispatchers.Main) {
        val adapter = freeAdapter!!
        val targetStickers = adapter.items
        targetStickers.clear()
        targetStickers.addAll(filteredStickers)
        adapter.refresh()
        val name = pendingSelectName
        // A pending name is applied once and then cleared; otherwise, if the user has not chosen,
        // index 0 or the default name is selected.
        if (selectedIndex == 0 && !skipSelect && !TextUtils.isEmpty(name)) {
            selectedIndex = findIndexByName(name)
            freeAdapter!!.select(selectedIndex)
            pendingSelectName = null
        } else if (!hasUserSelected) {
            selectedIndex =
                if (skipSelect) 0 else findIndexByName(defaultName)
            freeAdapter!!.select(selectedIndex)
            updateSelection(skipSelect)
        }
        // Skips scrolling when the index lies outside the list, for example when filteredStickers
        // is empty.
        if (selectedIndex in filteredStickers.indices) {
            mFeeRecycler.scrollToPosition(selectedIndex)
        }
    }
}
