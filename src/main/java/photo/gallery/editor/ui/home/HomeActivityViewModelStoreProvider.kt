/*
 * Returns the hosting activity's ViewModelStore, giving a fragment's view models activity scope;
 * the fragment must be attached.
 */
package photo.gallery.editor.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HomeActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
