/*
 * Runs after MediaScannerConnection finishes scanning a file and reloads media for the screen that
 * asked for the scan. The int given at construction fixes the fragment's class: 0 means a
 * SelectListFragment, any other value a HomeFragment. Any other pairing fails at the cast with
 * ClassCastException. The picker branch refreshes its view model's repository and posts a
 * MediaScannedEvent on the default EventBus. The home branch runs the initial load task on the
 * activity-scoped ApplicationViewModel.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;

import com.fenvaro.photos.gallery.simple.viewmodel.RepositoryRefreshLauncherKt;
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel;
import photo.gallery.editor.ui.home.HomeFragment;
import com.fenvaro.photos.gallery.viewmodel.ApplicationViewModel;
import com.fenvaro.photos.gallery.viewmodel.InitialLoadTaskKt;

import events.MediaScannedEvent;

import checks.ParamChecks;

public final class ScanCompletedHandler implements MediaScannerConnection.OnScanCompletedListener {

    public final int type;

    public final androidx.fragment.app.Fragment fragment;

    public ScanCompletedHandler(int type, androidx.fragment.app.Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.type) {
            case 0:
                SelectListFragment selectListFragment = (SelectListFragment) this.fragment;
                String[] permissions = SelectListFragment.CAMERA_PERMISSIONS;
                ParamChecks.checkParameter("this$0", selectListFragment);
                SampleViewModel viewModel = selectListFragment.getSelectViewModel();
                // launch returns at once, so the event below is posted without waiting for the
                // refresh to finish.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RepositoryRefreshLauncherKt.repositoryRefreshLauncher(viewModel, continuation));
                EventBus.getDefault().post(new MediaScannedEvent());
                return;
            default:
                HomeFragment homeFragment = (HomeFragment) this.fragment;
                ParamChecks.checkParameter("this$0", homeFragment);
                // Scoped to the activity, so the load updates the same ApplicationViewModel
                // instance that the activity's other fragments get from the provider.
                ApplicationViewModel applicationViewModel = new androidx.lifecycle.ViewModelProvider(homeFragment.requireActivity()).get(ApplicationViewModel.class);
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(applicationViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> InitialLoadTaskKt.InitialLoadTask(applicationViewModel, continuation));
                return;
        }
    }
}
