/*
 * Loads image and video items through the repository, then checks whether the stored language code
 * still matches the device locale. On a mismatch it sets release and forced-reload flags on the
 * repository's processors, loaders and observers, and saves the new code. It then runs image and
 * video sync alongside a wait on the repository's emitters on the IO dispatcher. The repository is
 * marked initialized and syncing only after every child job in the scope has finished.
 */
package com.fenvaro.photos.gallery.data

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class PreloadDataAction(
    private val repository: MediaRepositoryImpl,
    private val startTime: Long
) {

    suspend fun run() {
        coroutineScope {
            // queryImageItems and queryVideoItems run concurrently, and both are awaited before
            // the language check reads settings.
            val startFirst = async { queryImageItems(repository) }
            val newRun = async { queryVideoItems(repository) }
            startFirst.await()
            newRun.await()

            var isLanguageChanged = false
            repository.languageSettings?.let { settings ->
                val language = settings.defaultPrefs.getString(LANGUAGE_KEY, null)
                // A missing stored value (null) never equals the locale language, so a first run
                // counts as a change; without languageSettings the flag stays false.
                isLanguageChanged = language != Locale.getDefault().language
            }

            repository.isFiltering = isLanguageChanged
            if (isLanguageChanged) {
                repository.processorSession.released = true
                repository.mediaListProcessor.released = true
                repository.thumbnailLoader.forceReload = true
                repository.dateLoader.forceReload = true
                repository.mediaTypeLoader.forceReload = true
                repository.trashObserver.forceReload = true
                repository.favoriteObserver.forceReload = true
                repository.recentObserver.forceReload = true

                // Saving the current language means later runs see no change until the locale
                // changes again.
                repository.languageSettings?.defaultPrefs?.edit()
                    ?.putString(LANGUAGE_KEY, Locale.getDefault().language)
                    ?.apply()
            }

            val imageReconcilerJob = async { syncImageItems(repository) }
            val videoReconcilerJob = async { syncVideoItems(repository) }
            withContext(Dispatchers.IO) {
                repository.AwaitAllEmittersJob(this)
            }
            imageReconcilerJob.await()
            videoReconcilerJob.await()
        }

        // This runs after coroutineScope returns, so an exception from any job skips both flags.
        repository.apply {
            isInitialized = true
            isSyncing = true
        }
    }

    private companion object {
        const val LANGUAGE_KEY = "key_prefs_current_language"
    }

}
