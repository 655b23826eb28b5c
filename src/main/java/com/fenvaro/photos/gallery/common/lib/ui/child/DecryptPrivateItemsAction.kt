/*
 * Sets the decrypting title on the host's progress dialog, then hands the host's selected items
 * and callback to applyChanges.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import photo.gallery.editor.R

class DecryptPrivateItemsAction(private val host: PrivateChildFragment) : () -> Unit {

    override fun invoke() {
        host.getProgressDialog().setTitleText(R.string.cgallery_private_decrypting)
        host.getViewModel().applyChanges(host.selectedItems, host.selectCallback2)
    }

}
