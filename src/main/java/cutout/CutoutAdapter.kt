package cutout

import android.view.LayoutInflater
import app.gallery.adapter2.MediaAdapter
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotoSelectionCallbacks
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener

/**
 * The grid of one album of cutout results (CutoutChildrenFragment). Mode 0, the only one used,
 * shows the items the way the plain media grid does.
 */
class CutoutAdapter(
    inflater: LayoutInflater,
    mediaDiffListener: MediaDiffListener,
    photoSelectionCallbacks: PhotoSelectionCallbacks,
    val mode: Int
) : MediaAdapter(inflater, mediaDiffListener, photoSelectionCallbacks)
