/*
 * Records child fragments on the given HomeFragment as they are passed in, storing each in the
 * field that matches its type: photos, album, time, or the shop slot for EditMivaRexFragment.
 * Other fragment types are ignored, and a later fragment of the same type replaces the earlier
 * reference.
 */
package photo.gallery.editor.ui.home

import androidx.fragment.app.Fragment
import app.mivarex.EditMivaRexFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment

class HomeFragmentAttachListener(private val homeFragment: HomeFragment) : (Fragment) -> Unit {

    override fun invoke(fragment: Fragment) {
        when (fragment) {
            is PhotosFragment -> {
                homeFragment.photosFragment = fragment
            }
            is BaseAlbumFragment -> {
                homeFragment.albumFragment = fragment
            }
            is TimeFragment -> {
                homeFragment.timeFragment = fragment
            }
            is EditMivaRexFragment -> {
                homeFragment.shopFragment = fragment
            }
        }
    }
}
