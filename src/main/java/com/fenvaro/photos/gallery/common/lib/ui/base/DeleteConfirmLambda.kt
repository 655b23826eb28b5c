/*
 * Function value that forwards a delete confirmation's flag to the owner's deleteSelected.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

class DeleteConfirmLambda(
    private val owner: BaseControlMediaFragment
) : (Boolean) -> Unit {

    override fun invoke(realDelete: Boolean): Unit =
        owner.deleteSelected(realDelete)
}
