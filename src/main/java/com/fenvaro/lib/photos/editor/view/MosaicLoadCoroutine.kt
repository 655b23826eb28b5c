/*
 * Checks the saved files of a list of mosaic items on the IO dispatcher, starts a new download for
 * any item whose file is absent or too small, and rebuilds the fragment's combined lists from
 * mosaicItems followed by items. Back on Main, if pendingFlag is set, it loads the item at
 * photoPicker.group as an overlay and clears the flag instead of refreshing the adapter. Otherwise
 * it pushes unusedList1 to mosaicAdapter and resets the brush settings through editorController.
 */
package com.fenvaro.lib.photos.editor.view

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.model.ArchiveModel
import java.io.File

class MosaicLoadCoroutine(
    val owner: MosaicEditFragment,
    private val items: List<ArchiveModel>
) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            for (item in items.iterator()) {
                // Only items with entryCount 2 are checked; the downloaded file's path is kept in
                // mimeType. An empty path or a file missing or
                // under 1000 bytes resets the item and starts a new download on its own thread.
                if (item.entryCount == 2){
                    if (TextUtils.isEmpty(item.mimeType)) {
                        item.entryCount = 1
                        item.viewCount = 0
                        item.likeCount = 0
                        val path = item.mimeType
                        if (!TextUtils.isEmpty(path)) {
                            File(path).delete()
                        }
                        Thread(MosaicDispatcher(item, owner, 1)).start()
                    } else {
                        val localFile = File(item.mimeType)
                        // Delete the damaged file and download it again
                        if (!localFile.exists() || localFile.length() < 1000) {
                            item.entryCount = 1
                            item.viewCount = 0
                            item.likeCount = 0
                            if (!localFile.exists() || localFile.length() < 1000) {
                                localFile.delete()
                            }
                            // The path is cleared so the item no longer points at the deleted
                            // file; a separate MosaicDispatcher thread is started for each item
                            // that fails the check.
                            item.mimeType = ""
                            Thread(MosaicDispatcher(item, owner, 0)).start()
                        }
                    }
                }
            }
            // unusedList1 is left as it is while pendingFlag is set, so the adapter's list is not
            // replaced during that state, whereas unusedList2 is rebuilt on every load.
            if (!owner.pendingFlag) {
                owner.unusedList1.clear()
                owner.unusedList1.addAll(owner.mosaicItems)
                owner.unusedList1.addAll(items)
            }
            owner.unusedList2.clear()
            owner.unusedList2.addAll(owner.mosaicItems)
            owner.unusedList2.addAll(items)
        }
        withContext(Dispatchers.Main) {
            if (owner.pendingFlag) {
                // photoPicker.group is used as an index into unusedList2, so it must be below that
                // list's size; the chosen item's mimeType path becomes the picker value given to
                // loadOverlay.
                if (owner.unusedList2 != null && owner.photoPicker.group < owner.unusedList2.size) {
                    owner.savedBrushIndex = owner.photoPicker.group
                    val mosaic = owner.unusedList2.get(owner.photoPicker.group)
                    owner.photoPicker.value = (mosaic as ArchiveModel).mimeType
                    owner.editorController!!.activity.imageLayer?.loadOverlay(6, owner.photoPicker)
                }
                owner.pendingFlag = false
                // Returning here skips both the adapter refresh and the brush reset below.
                return@withContext
            }
            owner.mosaicAdapter!!.updateItems(owner.unusedList1)
            val editorController = owner.editorController
            if (editorController != null) {
                // The picker's index is taken from the first entry of mosaicIcons, so that array
                // must not be empty.
                owner.mosaicIcons[0].also { owner.photoPicker.index = it }
                editorController.setBrushSize(owner.strokeWidth, true)
                editorController.setWhiteBalanceMode(true)
            }
        }
    }
}
