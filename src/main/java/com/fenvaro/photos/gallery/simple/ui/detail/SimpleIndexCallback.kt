/*
 * Stores the incoming index on SelectDetailFragment and jumps the pager there without animation
 * only when it lies within the item list.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

class SimpleIndexCallback(private val fragment: SelectDetailFragment) : (Int) -> Unit {

    override fun invoke(it: Int) {
        fragment.currentIndex = it
        if (fragment.items.isNotEmpty() && fragment.currentIndex in 0 until fragment.items.size) {
            fragment.viewPager.setCurrentItem(fragment.currentIndex, false)
        }
    }
}
