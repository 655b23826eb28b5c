/*
 * Returns the one shared SimpleMediaRepository, creating it on the main dispatcher the first time
 * it is asked for.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun instanceCoroutine(context: Context) = withContext(
    Dispatchers.Main) {
    // Double-checked locking so only one shared instance is created
    if (SimpleMediaRepository.instance == null) {
        synchronized(SimpleMediaRepository::class.java) {
            if (SimpleMediaRepository.instance == null) {
                // The application context is stored rather than the caller's, so the long-lived
                // instance holds no activity.
                SimpleMediaRepository.instance = SimpleMediaRepository(context.applicationContext)
            }
        }
    }
    SimpleMediaRepository.instance!!
}
