/*
 * Reuses all of TimeFragment's setup with a layout that adds a TimeScrollView, whose callback is a
 * TimeScrollListener bound to this fragment. It also keeps the parent fragment as its media
 * listener, but only when that parent implements BaseMediaFragment.OnMediaFragmentListener.
 */
package com.fenvaro.photos.gallery.ui.fragment.time

import android.content.Context
import android.os.Bundle
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.widget.TimeScrollView
import photo.gallery.editor.R

class TimeContainerBackTopFragment : TimeFragment() {
    companion object {
        const val DEFAULT_INDEX2 = 0
    }

    var timeScrollView: TimeScrollView? = null
    var hasScrolled: Boolean = false
    var mediaFragmentListener: BaseMediaFragment.OnMediaFragmentListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        timeScrollView = view.findViewById(R.id.time_foot_layout)
        // time_foot_layout must exist in the layout returned by getLayoutId() below. If it is
        // absent, timeScrollView stays null and no callback is set.
        timeScrollView?.setMCallback(TimeScrollListener(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_contain_back_top
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other parent, or with no parent, mediaFragmentListener stays null.
        if (parentFragment is BaseMediaFragment.OnMediaFragmentListener) {
            mediaFragmentListener = parentFragment as BaseMediaFragment.OnMediaFragmentListener
        }
    }
}
