/*
 * Shows scan progress as a whole percentage in CleanFragment and stops listening once the scan
 * completes.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import androidx.lifecycle.Observer
import media.ProgressData
import photo.gallery.editor.R

class ScanProgressObserver( private val fragment: CleanFragment):Observer<ProgressData> {
    override fun onChanged(progressData: ProgressData) {
        // For example, a progress of 3 with a totalCount of 12 gives 25. With a totalCount of 0,
        // no progress gives 0 and any progress gives Int.MAX_VALUE.
        val progress =
            (progressData.progress * 1.0f / progressData.totalCount * 100).toInt()
        val resultText =
            fragment.getString(R.string.clean_scanning, progress) + "%"
        fragment.progressText.text = resultText

        if (progressData.completed) {
            val resultText =
                fragment.getString(R.string.clean_scanning, 100) + "%"
            fragment.progressText.text = resultText

            // Removes every observer of messageLiveData owned by the view lifecycle, including
            // this one.
            fragment.viewModel.messageLiveData.removeObservers(fragment.viewLifecycleOwner)
        }
    }
}
