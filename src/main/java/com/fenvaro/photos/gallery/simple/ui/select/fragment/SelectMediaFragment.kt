/*
 * A multi-select media picker fragment with sample items turned off. It copies the shared
 * selection list into a local list. When a photo is tapped, it opens the detail activity with the
 * arguments that screen reads. It builds its adapter from the base class's listeners.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import app.gallery.adapter2.MediaAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import gallery.select.adapter.SelectWithTimeAdapter
import gallery.selection.SelectedItem

class SelectMediaFragment : SelectListFragment() {


    // 记录已选中的图片
    @JvmField
    val pickedItems = ArrayList<SelectedItem>()

    /**
     * Created once for each fragment instance and given to every adapter that createAdapter
     * builds.
     */
    private val photoClickHandler = PhotoSelectionCallbacks(this, 1)

    override fun shouldShowSampleItems(): Boolean = false

    override fun isSingleSelectMode(): Boolean = false


    override fun initViews() {
        super.initViews()
        // Each emission clears pickedItems and refills it, so the list matches the latest one;
        // observing with viewLifecycleOwner stops updates once the view is destroyed.
        selectViewModel.progressLive.observe(viewLifecycleOwner) { newList ->
            pickedItems.clear()
            pickedItems.addAll(newList)
        }
    }

    /**
     * Only MediaItem positions open the detail screen; other item types, or a fragment with no
     * activity, do nothing.
     */
    override fun openDetail(view: ImageView, position: Int) {
        val fragmentName = SelectMediaFragment::class.simpleName
        activity?.let { activity ->
            when (val item = adapter.getItemAt(position)) {
                is MediaItem -> {
                    // When more than one item may be picked, the current selection is put in the
                    // shared holder before the detail screen starts; single-pick mode skips this.
                    if (maxSelectCount != 1) {
                        MediaLiveDataHolder.selectedMediaItems.value = selectedItems
                    }
                    val intent = Intent(activity, SelectDetailActivity::class.java)
                    saveSelection(item)
                    saveScrollPosition(position)
                    // 在当前参数上补充详情页所需的数据
                    intent.putExtras((arguments ?: Bundle()).apply {
                        putParcelable("args-items", item)
                        putString("args-from-fragment", fragmentName)
                        putInt("args-max-select-count", maxSelectCount)
                        putLong("args-min-video-duration", minVideoDuration)
                    })
                    // Request code 1 marks this result. The shared-element transition uses the
                    // tapped thumbnail with the media id as its transition name, so the detail
                    // screen must use the same name.
                    startActivityForResult(
                        intent,
                        1, ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity, Pair<View, String>(view, item.mediaId.toString())
                        ).toBundle()
                    )
                }
            }
        }
    }

    /**
     * Each call makes a new adapter with the base class's diff listener and selection callbacks.
     * MediaLoadingOffAction lets the adapter trigger refresh(false) on the view model.
     */
    override fun createAdapter(): MediaAdapter {
        return SelectWithTimeAdapter(
            layoutInflater,
            diffListener,
            photoClickHandler,
            selectionCallbacks,
            MediaLoadingOffAction(this)
        )
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
