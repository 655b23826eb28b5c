package helper

import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.dialog.MediaDetailDialog

/** Gallery screens' shared builders. */
object GalleryHelper {
    /** The details dialog of one item; it reads the item from its "media_item" argument. */
    @JvmStatic
    fun newDetailDialog(mediaItem: MediaItem): MediaDetailDialog {
        return MediaDetailDialog().apply {
            arguments = Bundle().apply { putParcelable("media_item", mediaItem) }
        }
    }
}
