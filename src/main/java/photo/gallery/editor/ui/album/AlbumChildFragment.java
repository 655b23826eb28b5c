/*
 * Album child screen that reports fragment type 1 to its base fragment.
 */
package photo.gallery.editor.ui.album;

public final class AlbumChildFragment extends com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment {

    @Override
    public final int getFragmentType() {
        return 1;
    }
}
