/*
 * Shows the media of one album in a grid, with a toolbar, a selection bar, an optional gift switch
 * and, for fragment type 0, a banner ad. onCreate reads the album from the arguments, onViewReady
 * binds the views, and reloadData launches one of two load coroutines on the view model, chosen by
 * the album's type. initViews registers dataObserver on the view model's media live data, and
 * onStopCleanup removes it. Selection and scroll position reach other screens through the static
 * live data in MediaLiveDataHolder. The created flag, set in onSaveInstanceState, decides in
 * onDestroy whether the view model's media list is kept.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.gallery.adapter2.MediaAdapter;
import albumadapter.AlbumChildAdapter;
import checks.ParamChecks;
import config.AppConfig;
import config.CollageDebugFlags;
import app.settings2.GiftSwitchBinder;
import app.theme.ThemeHelper;
import app.data.BaseMediaItem;

import androidx.appcompat.view.ContextThemeWrapper;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.lib.photos.editor.view.LiveDataObserver;
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment;
import com.fenvaro.photos.gallery.common.lib.viewmodel.AlbumItemsCoroutineKt;
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadMediaListWithAdsAction;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder;
import com.fenvaro.photos.gallery.simple.widget.SelectTopView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.consent_sdk.y_2;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import photo.gallery.editor.R;

/**
 * Subclasses swap the layout, the load action and the media callback, and reuse the view binding,
 * selection bar and ad handling here.
 */
public class AlbumChildFragment extends BaseControlMediaFragment {

    /**
     * Value returned by getFragmentType for this class and both subclasses shown; 0 is the type
     * for which the banner is both shown and destroyed.
     */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Once true it stays true for the rest of the instance, since nothing here resets it.
     */
    public boolean created;
    public TextView title;
    public TextView subTitle;
    public Toolbar toolbar;

    public SelectTopView selectTopView;

    public GiftSwitchView giftSwitchView;

    public FrameLayout bannerAdLayout;

    public AlbumItem albumItem;
    /**
     * Starts as Kotlin's empty list, so the size checks and the binary search below are valid
     * before any data arrives.
     */
    public List mediaItems = EmptyList.INSTANCE;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_child;
    }

    @Override
    public final MediaAdapter createAdapter() {
        final LayoutInflater layoutInflater = getLayoutInflater();
        ParamChecks.requireValue("layoutInflater", layoutInflater);
        return new AlbumChildAdapter(layoutInflater, getDiffListener(), selectionCallbacks, 0);
    }

    @Override
    public final boolean isAllSelected() {
        // True when the counts match, e.g. 3 selected of 3 items; with no items and no selection
        // it is also true, since 0 equals 0.
        return getSelectedItems().size() == mediaItems.size();
    }

    @Override
    public int getFragmentType() {
        return DEFAULT_FLAGS;
    }

    @Override
    public final boolean canSelect() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The album must be read before super.onCreate runs, because the base setup may reach
        // reloadData, which does nothing while albumItem is null.
        albumItem = arguments != null ? (AlbumItem) arguments.getParcelable("key-album-item") : null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ParamChecks.requireParam("inflater", inflater);
        final Context inflaterContext = inflater.getContext();
        ParamChecks.requireValue("inflater.context", inflaterContext);
        // Picks the dark or light album style from the theme helper, then passes the base class an
        // inflater cloned onto a theme wrapper, so the inflated views take that style.
        final int themeResId = ThemeHelper.getInstance(inflaterContext).isDarkMode() ? R.style.CGallery_Album_Child_Dark : R.style.CGallery_Album_Child_Light;
        Context context = getContext();
        final LayoutInflater styleInflater = inflater.cloneInContext(new ContextThemeWrapper(context, themeResId));
        ParamChecks.requireValue("styleInflater", styleInflater);
        return super.onCreateView(styleInflater, container, savedInstanceState);
    }

    @Override
    public void onViewReady(View view) {
        ParamChecks.requireParam("view", view);
        super.onViewReady(view);
        View v1 = view.findViewById(R.id.tv_title);
        ParamChecks.requireValue("view.findViewById(R.id.tv_title)", v1);
        title = (TextView) v1;
        View v2 = view.findViewById(R.id.tv_subtitle);
        ParamChecks.requireValue("view.findViewById(R.id.tv_subtitle)", v2);
        subTitle = (TextView) v2;
        // Without an album the title text is not set here.
        if (albumItem != null) {
            AlbumItem item = albumItem;
            title.setText(item.getDisplayName(view.getContext()));
        }
        View v3 = view.findViewById(R.id.children_toolbar);
        ParamChecks.requireValue("view.findViewById(R.id.children_toolbar)", v3);
        toolbar = (Toolbar) v3;
        toolbar.setNavigationOnClickListener(new ClickDispatcher(4, this));

        View v4 = view.findViewById(R.id.select_top_bar);
        ParamChecks.requireValue("view.findViewById(R.id.select_top_bar)", v4);
        selectTopView = (SelectTopView) v4;
        // selectCallback is a field initialiser, so it already exists when the bar is given it
        // here.
        selectTopView.setIcons();
        selectTopView.setSelectCallback(selectCallback);

        View v5 = view.findViewById(R.id.iv_gift_cover);
        ParamChecks.requireValue("view.findViewById(R.id.iv_gift_cover)", v5);
        giftSwitchView = (GiftSwitchView) v5;

        // The gift switch is hidden when gifts are off in AppConfig, the user is pro, or ads have
        // been removed; otherwise it is shown and bound to the activity and the switch binder.
        if (!AppConfig.isGiftEnabled() ||
                CollageDebugFlags.isProUser() ||
                CollageDebugFlags.hasRemovedAds(view.getContext())) {
            giftSwitchView.setVisibility(View.GONE);
        } else {
            giftSwitchView.setVisibility(View.VISIBLE);
            CollageDebugFlags.bindGiftView(getActivity(), giftSwitchView);
            GiftSwitchBinder.bind(giftSwitchView);
        }
        // A view rebuilt while selection mode is on restores the select bar's count and select-all
        // state; otherwise the bar keeps the visibility the layout gives it.
        if (isSelectMode()) {
            selectTopView.setVisibility(View.VISIBLE);
            selectTopView.setSelectCount(getSelectedItems().size());
            selectTopView.setSelectAllState(isAllSelected());
        }
        View v6 = view.findViewById(R.id.gallery_bannerAd);
        ParamChecks.requireValue("view.findViewById(R.id.gallery_bannerAd)", v6);
        bannerAdLayout = (FrameLayout) v6;

        // The banner is shown only under the same condition that z0 uses to destroy it, so the two
        // must change together.
        // Lists with in-grid ad slots (fragment type 1) show no banner.
        if (getFragmentType() == 0 && !y_2.y(view.getContext())) {
            // The cast throws if the application context is not an Application, and the helper
            // instance is looked up per application.
            Application application = (Application) view.getContext().getApplicationContext();
            if (application != null) {
                AdsHelper helper = AdsHelper.getInstance(application);
                helper.showBannerAd(bannerAdLayout.getContext(), bannerAdLayout);
            }
        }
    }

    @Override
    public void initViews() {
        // A forever observer is tied to no lifecycle, so it keeps receiving values until
        // onStopCleanup removes it.
        getViewModel().mediaLiveData.observeForever(dataObserver);
    }

    @Override
    public final void notifySelectionChanged() {
        super.notifySelectionChanged();
        selectTopView.setSelectCount(getSelectedItems().size());
        selectTopView.setSelectAllState(isAllSelected());
    }

    /**
     * Only refreshes the select-all state here; the subclasses call this first, then show or hide
     * their hint views depending on whether the list is empty.
     */
    public void onListUpdated(List list) {
        ParamChecks.requireParam("list", list);
        if (isSelectMode()) {
            selectTopView.setSelectAllState(isAllSelected());
        }
    }

    @Override
    public void saveSelection(MediaItem item) {
        if (isSelectMode()) {
            MediaLiveDataHolder.statusLiveData.setValue(mediaItems);
        } else {
            MediaLiveDataHolder.selectedLiveData.setValue(mediaItems);
        }
        inDetail = true;
    }

    @Override
    public void saveScrollPosition(int position) {
        int index = position;
        BaseMediaItem item = getAdapter().getItemAt(position);
        if (item instanceof MediaItem) {
            index = Collections.binarySearch(mediaItems, item, MediaItem.DEFAULT_ORDER);
        }
        if (index < 0 || index >= mediaItems.size()) {
            index = 0;
        }
        // Selection mode writes the index to errorLiveData, otherwise to itemsLiveData.
        if (isSelectMode()) {
            MediaLiveDataHolder.errorLiveData.setValue(index);
        } else {
            MediaLiveDataHolder.itemsLiveData.setValue(index);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // created is set only in onSaveInstanceState. Until then the live data is cleared here,
        // so a later view does not show stale items.
        if (!created) {
            getViewModel().mediaLiveData.setValue(null);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The banner views are removed before the context check, so they are cleared even when the
        // fragment is detached and the destroy call below is skipped.
        bannerAdLayout.removeAllViews();
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (getFragmentType() == 0 && !y_2.y(context)) {
            Application application = (Application) context.getApplicationContext();
            if (application != null) {
                AdsHelper helper = AdsHelper.getInstance(application);
                helper.destroyBannerAd(bannerAdLayout);
            }
        }
    }

    @Override
    public void onStopCleanup() {
        // Pairs with initViews; a forever observer that is never removed keeps this fragment
        // reachable from the view model.
        getViewModel().mediaLiveData.removeObserver(dataObserver);
    }

    @Override
    public void reloadData() {
        // The lambda below captures this local copy, so it keeps the album it was launched with
        // even if the field changes later.
        AlbumItem albumItem = this.albumItem;
        if (albumItem != null) {
            boolean z = getFragmentType() == 1;
            if (albumItem.type == 3) {
                GalleryViewModel viewModel = getViewModel();
                int backgroundColor = getAdStepLength();
                int colorPosition = getAdSpanCount();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadMediaListWithAdsAction(viewModel, 1, z, backgroundColor, colorPosition).invoke(continuation));
            } else {
                GalleryViewModel viewModel = getViewModel();
                int backgroundColor = getAdStepLength();
                int colorPosition = getAdSpanCount();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AlbumItemsCoroutineKt.albumItemsCoroutine(viewModel, albumItem, z, backgroundColor, colorPosition, continuation));
            }
        }
    }

    /**
     * Throws through throwUninitialized when onViewReady has not yet bound the title.
     */
    public final TextView getTitle() {
        TextView mTitle = title;
        if (mTitle == null) {
            ParamChecks.throwUninitialized("mTitle");
            throw null;
        } else {
            return mTitle;
        }
    }

    /** The title view, for the data observers that read it through this name. */
    public final TextView getTitleView() {
        return getTitle();
    }

    /**
     * Shows the toolbar header (title and count line) of a list opened without an album, such as a
     * search result or a time location; the data observer fills both on its first result.
     */
    public final void initHeaderView() {
        // Must run after onViewReady, as getTitle throws before the title is bound.
        getTitle().setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.VISIBLE);
    }

    public final void updateSubTitle(int imageSize, int videoSize) {
        // Images with no videos use the images text, videos with no images the videos text,
        // anything else the combined text: e.g. (4, 0) gives the images text with 4, (0, 2) the
        // videos text with 2, and (3, 1) or (0, 0) the combined text with both counts.
        String label = imageSize != 0 && videoSize == 0 ? this.getString(R.string.cgallery_album_tips_images, imageSize) : (imageSize == 0 && videoSize != 0 ? this.getString(R.string.cgallery_album_tips_videos, videoSize) : this.getString(R.string.cgallery_album_tips_all, imageSize, videoSize));
        ParamChecks.requireValue("if (imageSize != 0 && vi\u2026e\n            )\n        }", label);
        TextView mSubTitle = subTitle;
        if (mSubTitle == null) {
            ParamChecks.throwUninitialized("mSubTitle");
            throw null;
        } else {
            mSubTitle.setText(label);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.created = true;
    }

    @Override
    public final void postEditStateEvent(boolean edit) {
        super.postEditStateEvent(edit);
        selectTopView.setVisibility(edit ? View.VISIBLE : View.GONE);
        giftSwitchView.setEnabled(!edit);
    }

    /**
     * One instance per fragment, so removeObserver in onStopCleanup matches the same object that
     * initViews added.
     */
    public final LiveDataObserver dataObserver = new LiveDataObserver(4, this);

    public final DetailActionDispatcher selectCallback = new DetailActionDispatcher(1, this);

}
