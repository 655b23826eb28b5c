/*
 * Drives the progress dialog from progress events, but only while the fragment is in select mode.
 * A start resets and shows the dialog, a completion refreshes and dismisses it, and any other
 * event updates the bar and count.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import media.ProgressData

class ProgressUpdateHandler(
    private val fragment: BaseAlbumFragment
) : (ProgressData) -> Unit {
    override fun invoke(progressData: ProgressData) {
        with(fragment) {
            if (selectMode) {
                val total = progressData.totalCount
                // A started event resets the dialog to 0 of total and shows it, e.g. "0 / 12".
                if (progressData.started) {
                    progressDialog.progressBar.max = total
                    progressDialog.setProgress(0)
                    progressDialog.setCount("0 / $total")
                    progressDialog.show()
                } else if (progressData.completed) {
                    postRefresh()
                    if (progressDialog.isShowing) progressDialog.dismiss()
                } else {
                    // Intermediate updates are dropped while the dialog is hidden, for example
                    // after it has been dismissed.
                    if (progressDialog.isShowing) {
                        progressDialog.setProgress(progressData.progress)
                        progressDialog.setCount("${progressData.progress} / $total")
                    }
                }
            }
        }
    }
}
