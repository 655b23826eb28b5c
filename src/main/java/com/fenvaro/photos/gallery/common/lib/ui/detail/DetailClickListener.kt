package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View
import gallery.dialog.MediaDetailDialog

/**
 * kind picks the action: 0 back, 1 video toggle, 2 info dialog, anything else the label dialog.
 */
class DetailClickListener(private val fragment: BaseGalleryDetailFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.activity?.onBackPressed()
            }
            1 -> {
                fragment.currentPageFragment?.run {
                    // v must be non-null here; a null view throws.
                    val isSelected = v!!.isSelected
                    // The selected state tracks the toggle: a selected view stops the video and
                    // marks it paused, an unselected one resumes it and clears the flag, and then
                    // the state flips.
                    when {
                        isSelected -> {
                            stopVideo()
                            fragment.isPaused = true
                        }
                        else -> {
                            resumeVideo()
                            fragment.isPaused = false
                        }
                    }
                    v.isSelected = !isSelected
                }
            }
            2 -> {
                fragment.currentItem?.let {
                    MediaDetailDialog.newInstance(it)
                        .show(fragment.parentFragmentManager, MediaDetailDialog::class.simpleName)
                }
            }
            else -> {
                fragment.currentItem?.let {
                    fragment.showDetailDialog(it)
                }
            }

        }
    }
}
