/*
 * Runs loadCutoutOptions on the IO dispatcher, then, once it returns, applies the list update on
 * the main thread.
 */
package com.fenvaro.lib.photos.editor.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CutoutBackgroundFragment.loadAndUpdateContinuation() {
    withContext(Dispatchers.IO) { loadCutoutOptions() }
    withContext(Dispatchers.Main) {
        applyListUpdateContinuation()
    }
}
