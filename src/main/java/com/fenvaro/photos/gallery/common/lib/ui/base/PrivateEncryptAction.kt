/*
 * Function value that, when a PIN is saved, sets the dialog title and sends the owner's selection
 * to the view model's applyChanges with actionDispatcher. Without a saved PIN, it shows a
 * PIN-setup fragment whose listener is the owner's detailDispatcher.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import androidx.appcompat.app.AppCompatActivity
import app.prefs.SecurePrefs
import app.ui.addFragment
import photo.gallery.editor.R
import pin.SetPinFragment

class PrivateEncryptAction(
    private val owner: BaseControlMediaFragment
) : () -> Unit {

    override fun invoke() {
        // Does nothing once the owner is detached from its activity.
        val context = owner.activity ?: return
        // A null password means no PIN has been set.
        val hasPin = SecurePrefs.getInstance(context.applicationContext).getPassword() != null

        if (hasPin) {
            owner.getProgressDialog().setTitleText(R.string.cgallery_private_encrypting)
            owner.getViewModel().applyChanges(
                owner.selectedItems,
                owner.actionDispatcher
            )
        } else if (context is AppCompatActivity) {
            // Saved in the owner's state, so onViewReady reattaches the listener to a restored pin
            // fragment.
            owner.showPinFragment = true
            val pinFragment = SetPinFragment().apply {
                setPinMode = true
                onPinListener = owner.detailDispatcher
            }
            context.addFragment(
                pinFragment,
                R.id.child_fragment_container,
                SetPinFragment::class.simpleName
            )
        }
    }
}
