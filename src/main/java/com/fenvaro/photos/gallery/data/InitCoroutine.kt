/*
 * Stores the SecurePrefs instance in languageSettings, then calls reloadAll to reload everything.
 */
package com.fenvaro.photos.gallery.data

import app.prefs.SecurePrefs

suspend fun MediaRepositoryImpl.init() {
    val intValue = SecurePrefs.getInstance(mApplicationContext)
    languageSettings = intValue
    reloadAll()
}
