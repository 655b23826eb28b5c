/*
 * A reusable transaction step that puts the given fragment into a container under a tag,
 * optionally recording the change on the back stack.
 */
package com.fenvaro.photos.gallery.simple.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class ReplaceFragmentLambda(private val layoutId: Int, private val fragment: Fragment, private val fragmentTag: String, private val addToBackStack: Boolean) : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        // Replace removes any fragments already in that container before adding this one.
        transaction.replace(layoutId, fragment, fragmentTag)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
    }
}
