/*
 * Drives the picker's progress dialog from ProgressData updates. A started update resets and shows
 * it. A completed one dismisses it, posts PickerFinishedEvent and finishes the activity. Any other
 * update refreshes the bar and count.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import org.greenrobot.eventbus.EventBus
import app.event.PickerFinishedEvent
import media.ProgressData

class ProgressObserver(
      private val f: PickerFragment,
) : (ProgressData) -> Unit {
    override fun invoke(data: ProgressData) {
        val total = data.totalCount
        // A started state resets the dialog to 0 of total and shows it.
        if (data.started) {
            f.mProgressDialog.progressBar.max = total
            f.mProgressDialog.setProgress(0)
            f.mProgressDialog.setCount("0 / $total")
            f.mProgressDialog.show()
        } else if (data.completed) {
            if (f.mProgressDialog.isShowing) {
                f.mProgressDialog.dismiss()
            }
            EventBus.getDefault().post(PickerFinishedEvent())
            f.activity?.finish()
        } else if (f.mProgressDialog.isShowing) {
            f.mProgressDialog.setProgress(data.progress)
            f.mProgressDialog.setCount("${data.progress} / $total")
        }
    }

}
