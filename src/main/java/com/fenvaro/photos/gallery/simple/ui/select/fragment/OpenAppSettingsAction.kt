/*
 * Opens the system app-details settings screen for this app, started for a result so the fragment
 * gets request code 23 back.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

internal class OpenAppSettingsAction(
    private val fragmentRef: SelectListFragment,
    private val currentActivity: FragmentActivity
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI with this app's name chooses which app's details page opens.
        val uri = Uri.fromParts("package", currentActivity.packageName, null)
        intent.data = uri
        fragmentRef.startActivityForResult(intent, 23, null)
    }
}
