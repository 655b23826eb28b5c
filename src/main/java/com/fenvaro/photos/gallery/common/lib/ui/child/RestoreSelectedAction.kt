/*
 * Restores the recycle-bin selection by snapshotting selectedItems into selectedItems2, setting
 * the restore title, and passing the snapshot to updateMediaItems.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import photo.gallery.editor.R

class RestoreSelectedAction(private val host: RecycleBinFragment) : () -> Unit {

    override fun invoke() {
        host.selectedItems2.clear()
        host.selectedItems2.addAll(host.selectedItems)
        host.getProgressDialog().setTitleText(R.string.other_project_photos_selection_cabmode_menu_restore_photo)
        host.getViewModel().updateMediaItems(host.selectedItems2)
    }

}
