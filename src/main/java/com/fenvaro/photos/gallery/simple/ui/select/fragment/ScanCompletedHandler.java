package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;

import com.fenvaro.photos.gallery.simple.viewmodel.RepositoryRefreshLauncher;
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel;
import com.fenvaro.photos.gallery.ui.fragment.home.HomeFragment;
import com.fenvaro.photos.gallery.viewmodel.ApplicationViewModel;
import com.fenvaro.photos.gallery.viewmodel.InitialLoadTask;

import events.MediaScannedEvent;

import checks.ParamChecks;

/**
 * Runs after a media scan. Type 0 refreshes the select list's repository and posts a
 * MediaScannedEvent; any other type starts the home screen's initial load.
 */
public final class ScanCompletedHandler implements MediaScannerConnection.OnScanCompletedListener {

    public final int type;

    public final androidx.fragment.app.Fragment fragment;

    public ScanCompletedHandler(int type, androidx.fragment.app.Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        // The fragment must be the class that matches the type, or the cast throws.
        switch (this.type) {
            case 0:
                SelectListFragment selectListFragment = (SelectListFragment) this.fragment;
                String[] permissions = SelectListFragment.CAMERA_PERMISSIONS;
                ParamChecks.checkParameter("this$0", selectListFragment);
                SampleViewModel viewModel = selectListFragment.getViewModel();
                // The refresh is launched in the view model's own scope, so it outlives neither
                // the model nor is tied to this scan callback's thread.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new RepositoryRefreshLauncher(viewModel).invoke(continuation));
                EventBus.getDefault().post(new MediaScannedEvent());
                return;
            default:
                HomeFragment homeFragment = (HomeFragment) this.fragment;
                String[] homePermissions = HomeFragment.CAMERA_PERMISSIONS;
                ParamChecks.checkParameter("this$0", homeFragment);
                ApplicationViewModel applicationViewModel = (ApplicationViewModel) homeFragment.viewModel.getValue();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(applicationViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new InitialLoadTask(applicationViewModel).invoke(continuation));
                return;
        }
    }
}
