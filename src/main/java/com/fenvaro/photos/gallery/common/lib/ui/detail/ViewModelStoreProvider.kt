/*
 * Hands out the activity's ViewModelStore on each call, so ViewModels obtained through it share
 * the activity's scope.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
