/*
 * Hosts the time-detail screen. It inflates a toolbar and a gift switch, nests a
 * TimeDetailFragment in its container, and keeps an EditorItemInfo header model that four
 * TimeDetailObserver instances fill from TimeLiveDataHub and republish on headerChanges. The order
 * is fixed: onCreateView assigns toolbar and giftSwitchView, onViewCreated creates headerData and
 * registers the observers, and onResume and the observers throw if headerData is still null. The
 * four observers are added with observeForever and removed only in onDestroy, while the headerData
 * hub observer follows the view lifecycle.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

import app.data.TimeItem;
import app.timedetail.TimeDetailResumeEvent;
import app.model2.EditorItemInfo;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeLiveDataHub;
import com.google.android.material.appbar.MaterialToolbar;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import photo.gallery.editor.R;

import config.CollageDebugFlags;

import config.AppConfig;

import app.settings2.GiftSwitchBinder;

import checks.ParamChecks;

public final class TimeDetailFragment2 extends Fragment {

    public static final int PLACEHOLDER_ID = 0;

    /**
     * Each observer's kind picks its branch in TimeDetailObserver.onChanged: 0 writes title, 1
     * writes path3, 2 writes the cover TimeItem, and 3 builds the media-count subtitle.
     */
    public final TimeDetailObserver subtitleObserver = new TimeDetailObserver(this, 0);

    public final TimeDetailObserver titleObserver = new TimeDetailObserver(this, 1);

    public final TimeDetailObserver coverObserver = new TimeDetailObserver(this, 2);

    public final TimeDetailObserver mediaObserver = new TimeDetailObserver(this, 3);

    /**
     * Created in onViewCreated and null before that, a state that onResume and the observers treat
     * as an error.
     */
    public EditorItemInfo headerData;
    public GiftSwitchView giftSwitchView;
    public MaterialToolbar toolbar;

    @Override
    public final void onResume() {
        super.onResume();

        EditorItemInfo info = headerData;
        // If headerData was never created, throwUninitializedProperty is called and then throw
        // null, so this method does not return normally in that case.
        if (info != null) {
            TimeItem timeItem = info.info;
            if (timeItem != null) {
                // The cover TimeItem is posted on the default EventBus at each resume, but only
                // once a cover has been set.
                EventBus.getDefault().post(new TimeDetailResumeEvent(timeItem));
            }
            View view = getView();
            if (view != null) {
                Context ctx = view.getContext();
                ParamChecks.checkNotNullValue("context", ctx);
                // Reads the theme attribute fragmentAlbumChildBg and falls back to -0xff01 when
                // the theme lacks it. The TypedArray is recycled before the color is applied.
                TypedArray ta = ctx.obtainStyledAttributes(new int[]{R.attr.fragmentAlbumChildBg});
                ParamChecks.checkNotNullValue("context.obtainStyledAttributes(intArrayOf(attrId))", ta);
                int color = ta.getColor(0, -0xff01);
                ta.recycle();
                view.setBackgroundColor(color);
                return;
            }
            return;
        }
        ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
        throw null;
    }

    @Override
    public final void onViewCreated(View containerView, Bundle savedInstanceState) {
        super.onViewCreated(containerView, savedInstanceState);
        ParamChecks.checkNotNullParameter("view", containerView);

        MaterialToolbar materialToolbar = toolbar;
        // The toolbar must have been assigned by onCreateView; if it is missing, the method
        // throws.
        if (materialToolbar != null) {
            materialToolbar.setNavigationOnClickListener(new ClickDispatcher(24, this));
            // The gift view is shown and bound to the host activity only when gifts are enabled
            // and the user is not pro; otherwise it is hidden. In every branch a missing view
            // throws.
            if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser()) {
                GiftSwitchView giftSwitchView2 = giftSwitchView;
                if (giftSwitchView2 != null) {
                    giftSwitchView2.setVisibility(View.VISIBLE);
                    FragmentActivity hostActivity = getActivity();
                    GiftSwitchView giftSwitchView3 = giftSwitchView;
                    if (giftSwitchView3 != null) {
                        CollageDebugFlags.bindGiftView(hostActivity, giftSwitchView3);
                    } else {
                        ParamChecks.throwUninitializedProperty("mGiftSwitchView");
                        throw null;
                    }
                } else {
                    ParamChecks.throwUninitializedProperty("mGiftSwitchView");
                    throw null;
                }
            } else {
                GiftSwitchView giftSwitchView4 = giftSwitchView;
                if (giftSwitchView4 != null) {
                    giftSwitchView4.setVisibility(View.GONE);
                } else {
                    ParamChecks.throwUninitializedProperty("mGiftSwitchView");
                    throw null;
                }
            }
            // A fresh header model is made on each view creation, and the observers below write
            // into it.
            headerData = new EditorItemInfo();
            HeaderIndexUpdater headerIndexUpdater = new HeaderIndexUpdater(this);
            // This observer is bound to the view lifecycle, so it stops when the view is
            // destroyed. Its value is cast to Integer for HeaderIndexUpdater.
            TimeLiveDataHub.headerData.observe(getViewLifecycleOwner(), value -> headerIndexUpdater.invoke((Integer) value));
            // observeForever delivers any value already held right away, so values left in the
            // static hub reach headerData as soon as these are registered.
            TimeLiveDataHub.titleLiveData.observeForever(subtitleObserver);
            TimeLiveDataHub.subtitleLiveData.observeForever(titleObserver);
            TimeLiveDataHub.mediaItemsLiveData.observeForever(mediaObserver);
            TimeLiveDataHub.coverLiveData.observeForever(coverObserver);
            // The child fragment is added only on first creation; after a state restore the
            // fragment manager recreates it, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                TimeDetailFragment detailFragment = new TimeDetailFragment();
                transaction.add(R.id.container, detailFragment, null);
                transaction.commit();
            }
            return;
        }
        ParamChecks.throwUninitializedProperty("mToolbar");
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ParamChecks.checkNotNullParameter("inflater", inflater);
        // attachToRoot is false, so the fragment framework attaches the view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_time_detail, container, false);

        View toolbarView = rootView.findViewById(R.id.toolbar);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.toolbar)", toolbarView);
        this.toolbar = (MaterialToolbar) toolbarView;

        View giftView = rootView.findViewById(R.id.iv_gift_cover);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.iv_gift_cover)", giftView);
        GiftSwitchView giftHolder = (GiftSwitchView) giftView;
        this.giftSwitchView = giftHolder;

        // The gift view is bound here, before onViewCreated sets its visibility.
        GiftSwitchBinder.bind(giftHolder);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each observer instance added in onViewCreated is removed from the same LiveData it was
        // added to.
        TimeLiveDataHub.titleLiveData.removeObserver(subtitleObserver);
        TimeLiveDataHub.subtitleLiveData.removeObserver(titleObserver);
        TimeLiveDataHub.mediaItemsLiveData.removeObserver(mediaObserver);
        TimeLiveDataHub.coverLiveData.removeObserver(coverObserver);
    }
}
