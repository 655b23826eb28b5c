package photo.gallery.editor.ui.album;

import com.fenvaro.photos.gallery.common.lib.ui.child.BaseAlbumChildFragment;

public final class AlbumChildFragment extends BaseAlbumChildFragment {

    @Override
    public final int getFragmentType() {
        // Type value read by the base fragment to choose its behaviour.
        return 1;
    }
}
