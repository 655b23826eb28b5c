/*
 * Given a non-null document list, launches a FreeStickerRefreshTask coroutine for it in the
 * fragment on its launchContext; a null list is ignored.
 */
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.launch
import media.model.DocumentModel

class ItemListCallback(private val fragment: SplicingEditorFragment) :
    (List<DocumentModel>?) -> Unit {
    override fun invoke(items: List<DocumentModel>?) {
        if (items != null)
            fragment.launch(fragment.launchContext, block = FreeStickerRefreshTask(items, fragment))
    }
}
