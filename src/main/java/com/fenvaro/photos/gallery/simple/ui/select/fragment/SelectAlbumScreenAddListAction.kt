/*
 * Adds selectWithTimeFragment's selectListFragment to the select_list_container view in the given
 * transaction.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.FragmentTransaction
import photo.gallery.editor.R

/**
* @ClassName  SelectAlbumScreenAddListAction
*
*/
internal class SelectAlbumScreenAddListAction(private val selectWithTimeFragment: SelectWithTimeFragment) :
    (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        // The !! throws unless that field was assigned before invoke.
        transaction.add(R.id.select_list_container, selectWithTimeFragment.selectListFragment!!, null)
    }

}
