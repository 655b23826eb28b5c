/*
 * Routes selection-toolbar actions for three kinds of media screens, chosen by the mode passed in
 * with the owning fragment. Mode 0 works on the owner as a plain BaseControlMediaFragment, mode 1
 * casts it to PrivateChildFragment, and any other mode casts it to RecycleBinFragment. Each
 * callback switches on mode and either does nothing or passes the owner, its selection or an
 * action object to y_2 or d_2 helpers, a view model coroutine or a popup menu. The mode must match
 * the owner's real type, or the cast throws ClassCastException.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.d_2;
import com.fenvaro.photos.gallery.common.lib.ui.child.DecryptPrivateItemsAction;
import com.fenvaro.photos.gallery.common.lib.ui.child.DeleteSelectedAction;
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateChildFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RecycleBinFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RestoreSelectedAction;
import com.fenvaro.photos.gallery.common.lib.ui.child.SetLoadingFlagAction;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.viewmodel.ProgressTracker;
import com.google.android.gms.internal.consent_sdk.y_2;

import java.util.ArrayList;
import java.util.Iterator;

import listeners.CropAdjustListener;


import photo.gallery.editor.R;

import app.util.StorageUtil;

public final class GalleryActionListener implements CropAdjustListener {

    public final int mode;
    public final BaseControlMediaFragment owner;


    public GalleryActionListener(BaseControlMediaFragment baseControlMediaFragment, int mode) {
        this.owner = baseControlMediaFragment;
        this.mode = mode;

    }

    @Override
    public final void onViewClick(View view) {
        switch (mode) {
            case 0:
                BaseControlMediaFragment baseControlMediaFragment = owner;
                FragmentActivity activity = baseControlMediaFragment.getActivity();
                // A detached fragment has no activity, so no menu is shown; item clicks in the
                // menu go to the owner's menuItemClickListener.
                if (activity != null) {
                    PopupMenu popupMenu = new PopupMenu(y_2.q(activity), view);
                    popupMenu.inflate(R.menu.menu_select_bottom_more);
                    popupMenu.setOnMenuItemClickListener(baseControlMediaFragment.menuItemClickListener);
                    popupMenu.show();
                }
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRefresh() {}

    @Override
    public final void onDelete() {
        // Label order does not affect matching: mode 0 still reaches case 0 even though default is
        // written before it, so default covers every mode except 0 and 1.
        switch (mode) {
            case 1:
                PrivateChildFragment privateChildFragment = (PrivateChildFragment) owner;
                Context cntxt = privateChildFragment.getContext();
                // Skipped when there is no context; false is passed where mode 0 passes
                // owner.showRecyclerCheck.
                if (cntxt != null) y_2.P(cntxt, false, new SetLoadingFlagAction(privateChildFragment));
                break;
            default:
                // On Android 11 or later, selectedItems2 is cleared and refilled so it holds only
                // the current selection, then handed to y_2.S with code 2; older versions pass a
                // DeleteSelectedAction to y_2.P instead.
                if (StorageUtil.isAndroid11OrLater()) {
                    RecycleBinFragment fragment1 = ((RecycleBinFragment) owner);
                    fragment1.selectedItems2.clear();
                    fragment1.selectedItems2.addAll(fragment1.getSelectedItems());
                    y_2.S(fragment1, fragment1.selectedItems2, 2);
                } else {
                    RecycleBinFragment recycleBinFragment = ((RecycleBinFragment) owner);
                    Context context = recycleBinFragment.getContext();
                    if (context != null) y_2.P(context, false, new DeleteSelectedAction(recycleBinFragment));
                }
                break;
            case 0:
                Context context = owner.getContext();
                if (context != null)
                    y_2.P(context, owner.showRecyclerCheck, new DeleteConfirmLambda(owner));
                break;
        }

    }

    @Override
    public final void onRestore() {
        switch (mode) {
            // Modes 0 and 1 have no restore action.
            case 0:
            case 1:
                break;
            default:
                // This is the same split as delete: Android 11 or later copies the selection into
                // selectedItems2 for y_2.K, while older versions pass a RestoreSelectedAction to
                // d_2.R when a context exists.
                if (StorageUtil.isAndroid11OrLater()) {
                    RecycleBinFragment recycleBinFragment = ((RecycleBinFragment) owner);
                    recycleBinFragment.selectedItems2.clear();
                    recycleBinFragment.selectedItems2.addAll(recycleBinFragment.getSelectedItems());
                    y_2.K(recycleBinFragment, recycleBinFragment.selectedItems2);
                } else {
                    RecycleBinFragment recycleBinFragment = ((RecycleBinFragment) owner);
                    Context context = recycleBinFragment.getContext();
                    if (context != null) {
                        d_2.R(context, new RestoreSelectedAction(recycleBinFragment));
                    }
                }
                break;
        }

    }

    @Override
    public final void onSelectAll() {}

    @Override
    public final void onSelectionModeChanged(boolean selectionMode) {
        switch (mode) {
            case 1:
                break;
            default:
                break;
            case 0:
                BaseControlMediaFragment baseControlMediaFragment = owner;
                // The dialog is shown before the coroutine starts, so it is already visible while
                // the favorite work runs in the view model's scope.
                baseControlMediaFragment.getProgressDialog().setTitleText(R.string.simple_gallery_favorites);
                baseControlMediaFragment.getProgressDialog().show();
                GalleryViewModel viewModel = baseControlMediaFragment.getViewModel();
                ProgressTracker progressTracker = viewModel.progressTracker;
                // The selection list and the progress tracker are read before launch, and
                // selectionMode is passed to the coroutine unchanged as its flag.
                ArrayList arrayList = baseControlMediaFragment.getSelectedItems();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.MediaItemsFavoriteCoroutineKt.mediaItemsFavoriteCoroutine(viewModel, arrayList, selectionMode, progressTracker, continuation));
                break;
        }
    }

    @Override
    public final void onCancel() {
        switch (mode) {
            case 1:
                PrivateChildFragment privateChildFragment = (PrivateChildFragment) owner;
                Context context = privateChildFragment.getContext();
                // Only mode 1 acts, and only while the fragment has a context; the decrypt action
                // is passed to d_2.Q.
                if (context != null) {
                    d_2.Q(context, new DecryptPrivateItemsAction(privateChildFragment));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMove() {
        switch (mode) {
            default:
                break;
            case 0:
                // Collects the thumbnail URIs of the selection and skips items whose
                // getThumbnailUri returns null, so 3 selected with one null gives 2 URIs. Without
                // a context the list stays empty, but y_2.N is still called with it.
                ArrayList arrayList = new ArrayList();
                BaseControlMediaFragment baseControlMediaFragment = owner;
                Context context = baseControlMediaFragment.getContext();
                if (context != null) {
                    Iterator it = baseControlMediaFragment.getSelectedItems().iterator();
                    while (it.hasNext()) {
                        MediaItem mediaItem = (MediaItem) it.next();
                        Uri thumbnailUri = mediaItem.getThumbnailUri(context);
                        if (thumbnailUri != null) {
                            arrayList.add(thumbnailUri);
                        }
                    }
                }
                y_2.N(baseControlMediaFragment, arrayList);
                break;
        }
    }
}
