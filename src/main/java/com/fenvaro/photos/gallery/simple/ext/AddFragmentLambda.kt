/*
 * A reusable transaction step that adds the given fragment to a container under a tag, optionally
 * recording the change on the back stack.
 */
package com.fenvaro.photos.gallery.simple.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class AddFragmentLambda(private val layoutId: Int, private val fragment: Fragment, private val fragmentTag: String, private val addToBackStack: Boolean) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.add(layoutId, fragment, fragmentTag)
        if (addToBackStack) {
            // The entry is unnamed, so it cannot be popped by name.
            transaction.addToBackStack(null)
        }
    }
}
