/*
 * Callback that writes the index it receives into the outer fragment's headerData.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail

import kotlin.jvm.internal.Lambda

class HeaderIndexUpdater(private val outer: TimeDetailFragment2) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(index: Int) {
        outer.headerData.index = index
    }
}
