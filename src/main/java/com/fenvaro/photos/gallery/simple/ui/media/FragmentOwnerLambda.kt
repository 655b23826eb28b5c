/*
 * Always returns the fragment it was built with, as a () -> Fragment producer.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
