package com.fenvaro.photos.gallery.common.lib.ui.child

import photo.gallery.editor.R

/**
 * Copies the current selection into selectedItems2 before deleting, so the delete works on a
 * snapshot that later selection changes cannot alter.
 */
class DeleteSelectedAction(private val host: RecycleBinFragment) : (Boolean) -> Unit {
    override fun invoke(dummy: Boolean) {
        // Clearing first keeps items from an earlier action from being deleted again.
        host.selectedItems2.clear()
        host.selectedItems2.addAll(host.selectedItems)
        host.progressDialog.show(R.string.fenvaro_waiting_deleting)
        host.viewModel.delete(host.selectedItems2)
    }

}
