/*
 * Album screen that adds a toolbar menu to the views set up by AlbumFragment. Menu clicks go to a
 * ListenerAdapter built with 24 and this fragment.
 */
package photo.gallery.editor.ui.album;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment;

import app.callback2.ListenerAdapter;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class MoreAlbumFragment extends AlbumFragment {

    @Override
    public final void onSetupViews(View view) {
        ParamChecks.checkParameter("view", view);
        super.onSetupViews(view);
        // The toolbar is looked up only after the base class has set up the same view.
        Toolbar toolbar = view.findViewById(R.id.more_album_toolbar);
        toolbar.inflateMenu(R.menu.menu_more_album_toolbar);
        toolbar.setOnMenuItemClickListener(new ListenerAdapter(24, this));
    }

    public static final int INITIAL_PAGE;

    static {
        INITIAL_PAGE = 0;
    }
}
