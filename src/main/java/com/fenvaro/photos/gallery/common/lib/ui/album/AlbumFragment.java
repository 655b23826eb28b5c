/*
 * Hosts an album list screen with a toolbar, a selection top bar and a banner ad slot. Launch
 * arguments set the album mode and whether the root view fits system windows, and that mode is
 * later passed to the view model's sort coroutine. The select-mode and bottom-bar overrides show
 * or hide the top bar and refresh its count and select-all state. The banner is requested during
 * view setup and is cleared and destroyed in onDestroyView.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;

import theme.ThemeHelper;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.simple.widget.SelectTopView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.consent_sdk.y_2;

import java.util.ArrayList;


import photo.gallery.editor.R;

import app.sort.SortManager;

public class AlbumFragment extends BaseAlbumFragment {

    public static final int DEFAULT_MODE = 0;
    public final String albumModeKey = "key-album-mode";
    /**
     * Starts at 5 but is overwritten in onCreate whenever arguments exist; Bundle.getInt yields 0
     * when the key is absent.
     */
    public int albumMode = 5;
    public FrameLayout bannerAdLayout;
    public SelectTopView selectTopBar;
    public final DetailActionDispatcher selectCallback = new DetailActionDispatcher(0, this);
    public boolean fullScreen;

    public AlbumFragment() {
    }

    @Override
    public final MutableLiveData getAlbumListLiveData() {
        return getViewModel().selectedLiveData;
    }

    @Override
    public final void applySortOptions(SortManager sortManager) {
        GalleryViewModel viewModel = getViewModel();
        // The sort runs in the view model's scope, so it keeps going after this view is destroyed.
        // sortManager is captured, while albumMode is read from the field when the coroutine body
        // runs.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.SortMediaContinuationKt.sortMediaContinuation(viewModel, albumMode, sortManager, continuation));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_more_album;

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, albumMode stays 5 and fullScreen stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            albumMode = arguments.getInt(albumModeKey);
            fullScreen = arguments.getBoolean("key-full-screen");
        }
    }

    @Override
    public void onSetupViews(View view) {
        super.onSetupViews(view);
        View findViewById = view.findViewById(R.id.select_top_bar);
        selectTopBar = (SelectTopView) findViewById;
        selectTopBar.setIcons();
        selectTopBar.setSelectCallback(selectCallback);
        Toolbar toolbar = view.findViewById(R.id.more_album_toolbar);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(3, this));
        toolbar.setTitle(R.string.cgallery_album_more_album);
        View findViewById2 = view.findViewById(R.id.gallery_bannerAd);
        bannerAdLayout = (FrameLayout) findViewById2;
        Context context = view.getContext();
        // The banner is requested only when y_2.y returns false for the view's context and the
        // application context is non-null; otherwise the ad slot stays empty.
        if (!y_2.y(context)) {
            Context context2 = view.getContext();
            Application application = (Application) context2.getApplicationContext();
            if (application != null) {
                AdsHelper adsHelper = ThemeHelper.getAdsHelper(application);
                Context context3 = view.getContext();
                FrameLayout frameLayout = bannerAdLayout;
                adsHelper.showBannerAd(context3, frameLayout);
            }
        }
        // Full-screen mode lets content draw behind the system bars; otherwise the view is padded
        // for them.
        view.setFitsSystemWindows(!fullScreen);

    }

    @Override
    public final void updateSelectMode(boolean selectMode) {
        super.updateSelectMode(selectMode);
        SelectTopView selectTopBarView = selectTopBar;
        // 0 and 8 are View.VISIBLE and View.GONE, so outside select mode the top bar takes no
        // space.
        selectTopBarView.setVisibility(selectMode ? 0 : 8);
    }

    @Override
    public final void updateBottomBar() {
        super.updateBottomBar();
        SelectTopView selectTopBarView = selectTopBar;
        ArrayList arrayList = selectedAlbums;
        selectTopBarView.setSelectCount(arrayList.size());
        // Select-all is on only when the counts match: 4 selected of a totalAlbumCount of 4 gives
        // true, 3 of 4 gives false, and 0 of 0 also gives true.
        selectTopBar.setSelectAllState(arrayList.size() == totalAlbumCount);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        FrameLayout frameLayout = bannerAdLayout;
        // Child views are removed first; getContext can be null once detached, and then the ads
        // helper is never asked to destroy the banner.
        frameLayout.removeAllViews();
        Context context = getContext();
        if (context != null) {
            Application application = (Application) context.getApplicationContext();
            if (application != null) {
                AdsHelper adsHelper = ThemeHelper.getAdsHelper(application);
                FrameLayout frameLayout2 = bannerAdLayout;
                adsHelper.destroyBannerAd(frameLayout2);
            }
        }
    }

}
