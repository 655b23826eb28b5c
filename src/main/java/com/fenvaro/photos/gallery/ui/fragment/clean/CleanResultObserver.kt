/*
 * Fills CleanFragment's summary views from a scan result pair. The first element supplies the
 * image, video and total size texts and the unit. Each list element is bound to a category view by
 * itemId, from 2 to 5, and any other id is skipped.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import android.view.View
import androidx.lifecycle.Observer
import app.data.CleanItem

class CleanResultObserver( private val fragment: CleanFragment) : Observer<Pair<CleanItem, MutableList<CleanItem>>> {
    override fun onChanged(pair: Pair<CleanItem, MutableList<CleanItem>>) {
        val totalCleanItem = pair.first
        val list = pair.second
        fragment.imageSizeText.text = totalCleanItem.imageSize.toString()
        fragment.videoSizeText.text=totalCleanItem.videoSize.toString()
        fragment.totalSizeText.text=totalCleanItem.fileSizeStr
        fragment.totalUnitText.text= totalCleanItem.unit

        // Switches from the scanning layout to the totals only on the first result that finds the
        // scanning layout still visible.
        if (fragment.scanningLayout.visibility == View.VISIBLE) {
            fragment.scanningLayout.visibility = View.GONE
            fragment.totalLayout.visibility = View.VISIBLE
        }
        list.forEach {
            when (it.itemId) {
                2 -> fragment.screenShotView.bindCleanItem(it)
                3 -> fragment.overSizeVideoView.bindCleanItem(it)
                4 -> fragment.downloadVideoView.bindCleanItem(it)
                5 -> fragment.recyclerView.bindCleanItem(it)
            }
        }

    }
}
