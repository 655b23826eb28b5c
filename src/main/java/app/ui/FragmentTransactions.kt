package app.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Adds [fragment] over the activity's content in [containerId] and puts the transaction on the
 * back stack under [tag], so Back (or popBackStack) removes the page again.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, containerId: Int, tag: String?) {
    supportFragmentManager.beginTransaction()
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commitAllowingStateLoss()
}
