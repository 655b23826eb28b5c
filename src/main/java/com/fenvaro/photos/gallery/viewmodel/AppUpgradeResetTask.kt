/*
 * Clears the upgrade flag in the default secure preferences, then starts a launch load in the view
 * model's scope without waiting for it to finish.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.prefs.SecurePrefs

suspend fun AppUpgradeResetTask(viewModel: ApplicationViewModel) {
    val prefs: SharedPreferences = SecurePrefs.getInstance(viewModel.getApplication()).defaultPrefs
    prefs.edit().putBoolean("key_is_app_upgrade", false).apply()
    viewModel.viewModelScope.launch { LaunchLoadTask(viewModel) }
}
