/*
 * Runs RepoLoadTask on the Default dispatcher and suspends until it finishes.
 */
package com.fenvaro.photos.gallery.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LaunchLoadTask(viewModel: ApplicationViewModel) {
    withContext(Dispatchers.Default) { RepoLoadTask(viewModel) }
}
