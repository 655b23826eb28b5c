/*
 * Clears Glide's memory and disk caches once, guarded by a preference flag that defaults to true
 * and is set to false after clearing.
 */
package com.fenvaro.photos.gallery.startup

import android.content.Context
import app.prefs.SecurePrefs
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlideCacheCleanupCoroutine internal constructor(
    private val context: Context
) {
    suspend operator fun invoke() {
        val prefs = SecurePrefs.getInstance(context)
        val shouldClearGlideCache = prefs.defaultPrefs.getBoolean(
            "key-need-clear-glide-cache", true
        )
        if (shouldClearGlideCache) {
            val glide = Glide.get(context)
            // Memory is cleared on the main thread, the disk cache on the calling background thread
            withContext(Dispatchers.Main) {
                glide.clearMemory()
            }
            glide.clearDiskCache()
            // The flag is written only after both clears return, so if clearing throws, it stays
            // true and the cleanup runs again next time.
            val edit = prefs.defaultPrefs.edit()
            edit.putBoolean("key-need-clear-glide-cache", false)
            edit.apply()
        }
    }
}
