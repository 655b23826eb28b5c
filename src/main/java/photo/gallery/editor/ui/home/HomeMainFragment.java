/*
 * Home photo timeline that reloads by launching timeLineAdCoroutine in the view model's scope, so
 * the work is cancelled when the view model is cleared. It passes whether access is limited, the
 * column count, the rows per screen from ScreenUtil.sizeMap and the stored timeline type.
 */
package photo.gallery.editor.ui.home;

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.TimeLineAdCoroutineKt;
import com.fenvaro.photos.gallery.ui.fragment.home.HomePhotosFragment;
import com.google.android.gms.internal.measurement.l3_2;

import app.prefs.SecurePrefs;
import app.util.ScreenUtil;
import app.util.StorageUtil;


public final class HomeMainFragment extends HomePhotosFragment {

    @Override
    public final void reloadData() {
        boolean hasLimitAccess = StorageUtil.isAndroid14OrLater() && !l3_2.c(requireContext(), false);
        GalleryViewModel viewModel = getViewModel();
        // An ad row follows every screenful of rows: the rows per screen of the current column
        // count (0, no ad rows, before the repository measured them).
        int spanCount = columnCount;
        Integer rows = (Integer) ScreenUtil.sizeMap.get(spanCount);
        int stepLength = rows != null ? rows : 0;
        // Read from the "key-time-line-type" preference; when that key is unset,
        // getDefaultTimeLineType() supplies 2.
        int timeLineType = SecurePrefs.getInstance(requireContext()).defaultPrefs.getInt("key-time-line-type", getDefaultTimeLineType());
        // For example, 3 columns that sizeMap maps to 8 rows pass stepLength 8 and spanCount 3.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> TimeLineAdCoroutineKt.timeLineAdCoroutine(viewModel, hasLimitAccess, false, true, true, stepLength, spanCount, timeLineType, continuation));
    }

    @Override
    public final int getFragmentType() {
        return -1;
    }

    @Override
    public final int getDefaultTimeLineType() {
        return 2;
    }
}
