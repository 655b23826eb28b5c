/*
 * Hosts the media detail screen. It chooses a dark or light detail style from the current display
 * theme, shows a PrivateDetailFragment built from the given arguments, and applies the stored
 * screen-flip orientation on first creation. A URI returned from another activity is passed to an
 * activity-scoped ItemEditViewModel. As ActionListener, it reads and writes the password in
 * SecurePrefs and reports the dark-theme state as its enabled flag.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.theme.attrs.ActionListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.ItemEditViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment
import config.DisplayConfig
import photo.gallery.editor.R
import app.prefs.SecurePrefs

class GalleryDetailActivity : BaseDetailActivity(), ActionListener {

    override fun isDarkTheme(): Boolean {
        // These theme ids always use the dark detail style
        return when (DisplayConfig.currentTheme) {
            2,
            4,
            5 -> true

            else -> super.isDarkTheme()
        }
    }

    override fun applyTheme(isDark: Boolean) {
        setTheme(if (isDark) R.style.CGallery_Detail_Dark else R.style.CGallery_Detail_Light)
    }

    override fun getLabel(): String? = SecurePrefs.getInstance(this).getPassword()

    override fun setLabel(value: String?) {
        // A null value leaves the stored password unchanged.
        value?.let { SecurePrefs.getInstance(this).setPassword(it) }
    }

    override fun isEnabled(): Boolean = isDarkTheme()

    override fun reset() {
    }

    /**
     * Created lazily, so the view model is first built when a result URI arrives.
     */
    private val viewModelDelegate: Lazy<ItemEditViewModel> = viewModels<ItemEditViewModel>()

    override fun createDetailFragment(args: Bundle?): DetailBaseFragment {
        return PrivateDetailFragment().also { fragment ->
            fragment.arguments = args
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries a data URI is loaded. Cancelled or empty results
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                viewModelDelegate.value.load(uri)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation and fragment are applied only on first creation. After recreation the
        // fragment manager restores the fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            applyOrientation(SecurePrefs.getInstance(this).getDetailScreenFlip())
            addDetailFragment()
        }
    }
}
