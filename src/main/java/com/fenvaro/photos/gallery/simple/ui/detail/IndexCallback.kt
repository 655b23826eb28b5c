/*
 * Stores an incoming index as the current index and jumps the pager there without animation, but
 * only when it lies within the items.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

class IndexCallback(private val fragment: DetailBaseFragment) : (Int) -> Unit {

    override fun invoke(it: Int) {
        fragment.currentIndex = it
        if (fragment.items.isNotEmpty() && fragment.currentIndex
            in 0 until fragment.items.size
        ) {
            fragment.viewPager.setCurrentItem(fragment.currentIndex, false)
        }
    }

}
