/*
 * Drives the fragment's progress dialog from ProgressData: started resets and shows it, completed
 * dismisses it, and any other state updates it.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import media.ProgressData

class CleanProgressObserver(
    private val fragment: CleanMediaFragment
) : Function1<ProgressData, Unit> {

    override fun invoke(progressData: ProgressData) {
        val total = progressData.totalCount
        // started is checked first, so it wins if completed is also set.
        if (progressData.started) {
            // A started state resets the dialog to 0 of total and shows it again.
            fragment.mProgressDialog.progressBar.max = total
            fragment.mProgressDialog.setProgress(0)
            fragment.mProgressDialog.setCount("0 / $total")
            fragment.mProgressDialog.show()
        } else if (progressData.completed) {
            fragment.mProgressDialog.takeIf { it.isShowing }?.dismiss()
        } else {
            // Updates only while the dialog is showing; e.g. progress 3 of total 10 shows "3 /
            // 10".
            fragment.mProgressDialog.takeIf { it.isShowing }?.also {
                it.setProgress(progressData.progress)
                it.setCount("${progressData.progress} / $total")
            }
        }
    }
}
