package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import photo.gallery.editor.R

/**
 * The picker's full-screen preview: hosts SelectDetailFragment with the extras the grid passed
 * (args-items, args-from-fragment, args-max-select-count, key-full-screen, args-min-video-duration).
 */
class SelectDetailActivity : BaseDetailActivity() {

    override fun createDetailFragment(args: Bundle?): DetailBaseFragment {
        return SelectDetailFragment().also { fragment ->
            fragment.arguments = args
            // The fragment reads its limit only from saved state, so a first open takes it here.
            fragment.maxSelectCount = args?.getInt("args-max-select-count") ?: 0
        }
    }

    override fun applyTheme(isDark: Boolean) {
        setTheme(if (isDark) R.style.CGallery_Select_Detail_Dark else R.style.CGallery_Select_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
    }
}
