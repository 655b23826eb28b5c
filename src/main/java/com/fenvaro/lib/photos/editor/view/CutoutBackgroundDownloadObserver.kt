/*
 * Mirrors the WorkManager state of one cutout background download into its AudioModel, the owning
 * fragment and one adapter row. Each callback seeds owner.pageIndex from playCount and lets the
 * state branch overwrite the progress and status fields. It then writes pageIndex back to
 * playCount and copies playCount and skipCount into the adapter item at position.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import media.model.AudioModel
import photo.gallery.editor.R

internal class CutoutBackgroundDownloadObserver(
    private val cutoutBackground: AudioModel?,
    private val owner: CutoutBackgroundFragment,
    private val position: Int
) : Function1<WorkInfo?, Unit> {
    override fun invoke(workInfo: WorkInfo?) {
        // Returns when WorkInfo is null; only a non-null model leads to any update.
        if (workInfo == null) return
        val value = workInfo.progress
        val cutoutBackground = cutoutBackground
        if (cutoutBackground != null) {
            // Seeding from playCount means states other than the three handled below leave the
            // stored progress unchanged after the write-back.
            owner.pageIndex = cutoutBackground.playCount
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    owner.loadingFlag = false
                    owner.pageIndex = 100
                    cutoutBackground.trackNumber = 0
                    // skipCount marks the download stage: 2 after success, 1 while running, 0
                    // after failure.
                    cutoutBackground.skipCount = 2
                }
                WorkInfo.State.RUNNING -> {
                    owner.loadingFlag = true
                    // Example: progress data holding 40 gives pageIndex 40, so playCount and the
                    // row both become 40; a missing key yields 0.
                    owner.pageIndex = value.getInt("key-download-progress", 0)
                    cutoutBackground.skipCount = 1
                }
                WorkInfo.State.FAILED -> {
                    owner.loadingFlag = false
                    cutoutBackground.trackNumber = 1
                    cutoutBackground.playCount = 0
                    cutoutBackground.skipCount = 0
                    owner.pageIndex = 0
                    Toast.makeText(
                        owner.requireContext(),
                        "Download failed ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {}
            }
            cutoutBackground.playCount = owner.pageIndex
            // The !! throws if the background adapter has not been created.
            val stickerAdapter = owner.mBackgroundAdapter!!
            val collection = stickerAdapter.items
            if (collection != null) {
                // Positions beyond the adapter's current list are skipped, so a shrunken list does
                // not throw here.
                if (position < collection.size) {
                    val updatedSticker = collection[position]
                    updatedSticker.playCount = cutoutBackground.playCount
                    updatedSticker.skipCount = cutoutBackground.skipCount
                    // The view id is passed as a payload so the adapter can rebind only the
                    // progress text.
                    stickerAdapter.notifyItemChanged(
                        position,
                        R.id.tv_cutout_download_progress
                    )
                }
            }
        }
    }
}
