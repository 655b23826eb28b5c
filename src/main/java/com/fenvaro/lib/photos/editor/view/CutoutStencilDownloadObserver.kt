/*
 * Tracks one stencil download from WorkManager and reflects it in its VideoModel, the fragment's
 * pageIndex and loadingFlag, and the matching mStencilAdapter row. viewCount holds progress and
 * likeCount the stage. width is set to 0 on success and 1 on failure. After the state branch,
 * pageIndex is written back to viewCount and both counts are copied into the adapter item.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import androidx.work.WorkInfo
import media.model.VideoModel
import photo.gallery.editor.R

internal class CutoutStencilDownloadObserver(
    private val owner: CutoutBackgroundFragment,
    private val cutoutStencil: VideoModel,
    private val position: Int
) : Function1<WorkInfo?, Unit> {
    override fun invoke(workInfo: WorkInfo?) {
        if (workInfo != null) {
            val value = workInfo.progress
            // Seeding from viewCount keeps the stored progress for states other than the three
            // handled below.
            owner.pageIndex = cutoutStencil.viewCount
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    owner.pageIndex = 100
                    cutoutStencil.width = 0
                    // likeCount stage: 2 after success, 1 while running, 0 after failure.
                    cutoutStencil.likeCount = 2
                }
                WorkInfo.State.RUNNING -> {
                    owner.loadingFlag = true
                    // Progress comes from a multiple-download key; a missing key gives 0.
                    owner.pageIndex = value.getInt("key-download-multiple-progress", 0)
                    cutoutStencil.likeCount = 1
                }
                WorkInfo.State.FAILED -> {
                    owner.loadingFlag = false
                    cutoutStencil.width = 1
                    cutoutStencil.viewCount = 0
                    cutoutStencil.likeCount = 0
                    owner.pageIndex = 0
                    Toast.makeText(
                        owner.requireContext(),
                        "Download failed ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {}
            }
            cutoutStencil.viewCount = owner.pageIndex
            // The !! throws if the stencil adapter has not been created.
            val stickerAdapter = owner.mStencilAdapter!!
            val collection = stickerAdapter.items
            if (collection != null) {
                if (position < collection.size) {
                    val currentSticker = collection[position]
                    currentSticker.viewCount = cutoutStencil.viewCount
                    currentSticker.likeCount = cutoutStencil.likeCount
                    // The view id acts as a payload so only the progress text is rebound.
                    stickerAdapter.notifyItemChanged(
                        position,
                        R.id.tv_cutout_download_progress
                    )
                }
            }
        }
    }
}
