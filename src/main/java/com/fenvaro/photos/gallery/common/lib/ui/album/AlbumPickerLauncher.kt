/*
 * Opens GalleryPickerActivity for one album. The fragment's arguments, or a new Bundle, get the
 * album name, a false select-album flag and media type 1, and are sent as intent extras.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity

class AlbumPickerLauncher(
    private val ctx: Context,
    private val fragment: BaseAlbumFragment
) : (String) -> Unit {
    override fun invoke(albumName: String) {
        val pickIntent = Intent(ctx, GalleryPickerActivity::class.java).apply {
            // When arguments exist, this is the fragment's own bundle, so these puts also change
            // the fragment's arguments.
            val bundle = fragment.arguments ?: Bundle()
            bundle.putString("key-album-name", albumName)
            bundle.putBoolean("key-select-album", false)
            bundle.putInt("args-media-type", 1)
            putExtras(bundle)
        }
        fragment.startActivity(pickIntent)
    }
}
