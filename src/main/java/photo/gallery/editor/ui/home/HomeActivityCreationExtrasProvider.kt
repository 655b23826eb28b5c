/*
 * Returns view model creation extras for a fragment: the producer's result when one is given,
 * otherwise the hosting activity's defaults, which requires an attached fragment.
 */
package photo.gallery.editor.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class HomeActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
