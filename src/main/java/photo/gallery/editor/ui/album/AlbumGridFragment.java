/*
 * RecycleBinFragment whose only change is reporting fragment type 1, like AlbumChildFragment.
 */
package photo.gallery.editor.ui.album;

import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;

public final class AlbumGridFragment extends RecycleBinFragment {

    @Override
    public final int getFragmentType() {
        return 1;
    }
}
