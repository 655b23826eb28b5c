/*
 * Supplies the app-specific pieces that BaseAlbumFragment asks for: the album LiveData, adapter,
 * layout, item decoration, child fragments, grid span setup and handlers for the create-album and
 * sort actions. Album data and sorted loading live in an AlbumViewModel scoped to the hosting
 * activity, so any fragment of that activity that requests it gets the same instance.
 */
package photo.gallery.editor.ui.album

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.sort.SortManager
import albumlist.AlbumListAdapter
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumSpanSizeLookup
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment
import com.fenvaro.photos.gallery.ui.activity.PhotosCleanActivity
import androidx.fragment.app.createViewModelLazy
import s6.GridSpacingItemDecoration
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import photo.gallery.editor.R
import photo.gallery.editor.viewmodel.AlbumViewModel
import photo.gallery.editor.viewmodel.LoadSortedMediaTask
import app.album.AlbumData

class AlbumFragment : BaseAlbumFragment() {
    /**
     * Store, extras and factory all come from requireActivity(), so the view model follows the
     * activity's lifetime rather than this fragment's.
     */
    private val albumViewModel by createViewModelLazy(
        AlbumViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun getAlbumListLiveData(): MutableLiveData<AlbumData> = albumViewModel.albumList

    override fun createAdapter(): AlbumListAdapter {
        return AlbumAdapter(layoutInflater, adapterListener)
    }

    override fun getLayoutId(): Int = R.layout.fragment_album

    override fun createItemDecoration(context: Context): GridSpacingItemDecoration {
        return GridSpacingItemDecoration(context)
    }

    override fun createGridFragment(args: Bundle?): com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment {
        val fragment = photo.gallery.editor.ui.album.MoreAlbumFragment()
        // Reuses the caller's bundle when one is given, otherwise a fresh one, so the mode key
        // below always has a bundle to go into.
        fragment.arguments = args ?: Bundle()
        // The key name comes from the new fragment itself, and the value 9 is written on every
        // call, overwriting anything already in args.
        fragment.arguments!!.putInt(fragment.albumModeKey, 9)
        return fragment
    }

    override fun createChildFragment(bundle: Bundle?): RecycleBinFragment {
        return AlbumGridFragment().apply {
            arguments = bundle
        }
    }

    override fun createAlbumChildFragment(bundle: Bundle?): com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment {
        return AlbumChildFragment().apply {
            arguments = bundle
        }
    }


    override fun getSpanCount(): Int = 9

    override fun createSpanSizeLookup(spanCount: Int): AlbumSpanSizeLookup {
        return AlbumSpanSizeLookup(getAdapter(), spanCount, 1)
    }


    override fun onCreateAlbumClick() {
        // A detached fragment has no context, so the click is ignored.
        context?.let { it ->
            val intent = Intent(it, PhotosCleanActivity::class.java)
            startActivity(intent)
        }
    }

    override fun applySortOptions(sortManager: SortManager) {
        albumViewModel.run {
            // The sort runs in the view model's coroutine scope, so it is cancelled only when the
            // view model is cleared, not when this fragment goes away.
            viewModelScope.launch { LoadSortedMediaTask(this@run, sortManager).invoke() }
        }
    }
}
