/*
 * Reacts to WorkInfo updates for one mosaic item's download and mirrors the work state into that
 * item and the fragment. Each update sets the item's counters by state, writes the progress value
 * back into viewCount, and refreshes the adapter row at position. A null mosaic leaves everything
 * unchanged.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import media.model.ArchiveModel

class MosaicDownloadObserver(
    private val mosaic: ArchiveModel?,
    private val owner: MosaicEditFragment,
    private val position: Int
) : (WorkInfo?) -> Unit {

    override fun invoke(event: WorkInfo?) {
        val bundle = event!!.progress
        if (mosaic != null) {
            val viewCount = mosaic.viewCount
            owner.unusedCounter = viewCount
            when (event.state) {
                WorkInfo.State.SUCCEEDED -> {
                    // On success, progress is set to 100 whatever value was last reported.
                    owner.unusedCounter = 100
                    mosaic.entryCount = 0
                    mosaic.likeCount = 2

                    // 媒体列表数据复制
                    var item: ArchiveModel = mosaic
                    // Looks for the unusedList2 entry with the same title so that the row shows
                    // that entry; if none matches, the observed mosaic itself is used.
                    for (filter in owner.unusedList2) {
                        if ((filter as ArchiveModel).title.equals(item.title)) {
                            item = filter
                            break
                        }
                    }
                    owner.unusedList1.clear()
                    owner.unusedList1.addAll(owner.unusedList2)
                    owner.mosaicAdapter!!.updateItem(item, position)
                }
                WorkInfo.State.FAILED -> {
                    owner.pendingFlag = false
                    mosaic.entryCount = 1
                    mosaic.viewCount = 0
                    mosaic.likeCount = 0
                    owner.unusedCounter = 0
                    Toast.makeText(owner.requireContext(), "Download failed ", Toast.LENGTH_SHORT).show()
                }
                WorkInfo.State.RUNNING -> {
                    owner.pendingFlag = true
                    // While running, progress is read from the worker's progress data under this
                    // key and is 0 when the key is absent.
                    owner.unusedCounter = bundle.getInt("key-download-progress", 0)
                    mosaic.likeCount = 1
                }
                else -> {
                }
            }
            // This runs for every state, so for states not handled above viewCount is simply
            // written back with its own earlier value.
            mosaic.viewCount = owner.unusedCounter
            owner.mosaicAdapter!!.updateItem(mosaic, position)
        }
    }
}
