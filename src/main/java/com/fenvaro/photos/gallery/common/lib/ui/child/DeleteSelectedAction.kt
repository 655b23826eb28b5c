/*
 * Deletes the recycle-bin selection: it snapshots the selected items, sets the waiting title, and
 * launches the deletion in the view model's scope.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.deleteMediaItemsContinuation
import kotlinx.coroutines.launch
import photo.gallery.editor.R

class DeleteSelectedAction(private val host: RecycleBinFragment) : (Boolean) -> Unit {
    override fun invoke(dummy: Boolean) {
        // Clearing and then refilling gives a separate copy, so later changes to selectedItems do
        // not alter the list being deleted.
        host.selectedItems2.clear()
        host.selectedItems2.addAll(host.selectedItems)
        host.getProgressDialog().setTitleText(R.string.fenvaro_waiting_deleting)
        val viewModel = host.getViewModel()
        // Runs in viewModelScope, so the coroutine is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch { deleteMediaItemsContinuation(viewModel, host.selectedItems2) }
    }

}
