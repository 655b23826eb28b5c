/*
 * Shows a list of items for one time type, read from the "time_type" argument, and publishes the
 * user's pick to shared LiveData. onCreate reads the type, onCreateView binds the list, toolbar,
 * title and gift views, and onViewCreated builds the adapter and starts observing
 * TimeGlobals.store. That observation lasts until onDestroy removes the observer. updateSelection
 * turns a row index into TimeState values: the chosen item, a copy of the stored TimeItem narrowed
 * to that row's group with its media sorted, the row's title texts, and a selected index reset to
 * 0.
 */
package app.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TimeItem;
import app.settings2.GiftSwitchBinder;
import config.AppConfig;
import config.CollageDebugFlags;
import checks.ParamChecks;

import com.fenvaro.lib.photos.editor.view.ClickDispatcher;
import com.fenvaro.lib.photos.editor.view.LiveDataObserver;
import com.fenvaro.photos.gallery.common.lib.ui.search.ItemClickListener;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchItemDecoration;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeState;
import com.google.android.material.appbar.MaterialToolbar;

import gallery.select.adapter.SelectedMediaAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

public final class TimeExpandFragment extends Fragment {
    public static final int NONE_TYPE = 0;
    public RecyclerView recyclerView;
    /**
     * Starts at -1 until onCreate reads "time_type". Values 1 and 2 each pick a title string; any
     * other value keeps the layout's title text.
     */
    public int timeType;
    public GiftSwitchView giftSwitchView;
    public MaterialToolbar toolbar;
    public AppCompatTextView titleView;
    /**
     * Rows passed to the adapter and indexed by updateSelection; an index past its size is
     * ignored.
     */
    public final ArrayList items;
    public SelectedMediaAdapter adapter;
    public int selectedIndex;
    /**
     * Registered on TimeGlobals.store in onViewCreated and removed in onDestroy; both calls must
     * use this same instance.
     */
    public final LiveDataObserver changeListener;
    /**
     * Passed to the adapter in onViewCreated.
     */
    public final ItemClickListener clickListener;
    public TimeExpandFragment() {
        this.timeType = -1;
        this.items = new ArrayList();
        this.selectedIndex = -1;
        this.changeListener = new LiveDataObserver(11, this);
        this.clickListener = new ItemClickListener(3, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ParamChecks.checkNotNullParam("view", view);
        // Each view field is re-read and null-checked before use. A missing one ends in
        // ParamChecks.fail followed by throw null, which raises a NullPointerException, so
        // onCreateView must have bound every view first.
        if (this.toolbar == null) {
            ParamChecks.fail("mToolbar");
            throw null;
        } else {
            ClickDispatcher navigationListener = new ClickDispatcher(25, this);
            MaterialToolbar toolbarView = this.toolbar;
            if (toolbarView != null) {
                toolbarView.setNavigationOnClickListener(navigationListener);
                // The gift switch is shown only when gifts are enabled and the user is not a pro
                // user; otherwise it is set GONE and takes no layout space.
                if (AppConfig.isGiftEnabled() && !CollageDebugFlags.isProUser()) {
                    GiftSwitchView giftView = this.giftSwitchView;
                    if (giftView == null) {
                        ParamChecks.fail("mGiftSwitchView");
                        throw null;
                    }

                    giftView.setVisibility(View.VISIBLE);
                    FragmentActivity activity = getActivity();
                    GiftSwitchView attachedView = this.giftSwitchView;
                    if (attachedView != null) {
                        CollageDebugFlags.bindGiftView(activity, attachedView);
                    } else {
                        ParamChecks.fail("mGiftSwitchView");
                        throw null;
                    }
                } else {
                    GiftSwitchView hiddenView = this.giftSwitchView;
                    if (hiddenView != null) {
                        hiddenView.setVisibility(View.GONE);
                    } else {
                        ParamChecks.fail("mGiftSwitchView");
                        throw null;
                    }
                }

                // Types 1 and 2 set their own titles. Any other type, including -1 when no
                // arguments arrived, keeps whatever text the layout gives tv_title.
                int type = this.timeType;
                if (type != 1) {
                    if (type == 2) {
                        AppCompatTextView title = this.titleView;
                        if (title != null) {
                            title.setText(this.getString(photo.gallery.editor.R.string.cgallery_time_featured_of_year));
                        } else {
                            ParamChecks.fail("mTitle");
                            throw null;
                        }
                    }
                } else {
                    AppCompatTextView title = this.titleView;
                    if (title != null) {
                        title.setText(this.getString(photo.gallery.editor.R.string.cgallery_time_travel));
                    } else {
                        ParamChecks.fail("mTitle");
                        throw null;
                    }
                }

                LayoutInflater inflater = this.getLayoutInflater();
                ParamChecks.checkNotNullValue("layoutInflater", inflater);
                // The adapter is built after the inflater check and stored in a field before the
                // list is handed it.
                SelectedMediaAdapter timeAdapter = new SelectedMediaAdapter(inflater, this.items, this.timeType, this.clickListener);
                this.adapter = timeAdapter;
                RecyclerView list = this.recyclerView;
                if (list != null) {
                    // A linear layout manager lays the rows out in one vertical column, and
                    // setHasFixedSize declares that adapter changes do not resize the list.
                    list.setLayoutManager(new LinearLayoutManager(view.getContext()));
                    list = this.recyclerView;
                    if (list != null) {
                        list.setHasFixedSize(true);
                        list = this.recyclerView;
                        if (list != null) {
                            timeAdapter = this.adapter;
                            if (timeAdapter != null) {
                                list.setAdapter(timeAdapter);
                                list = this.recyclerView;
                                if (list != null) {
                                    list.addItemDecoration(new SearchItemDecoration(1));
                                    // observeForever ignores the view lifecycle, so the observer
                                    // stays active past onDestroyView until onDestroy removes it.
                                    TimeGlobals.store.observeForever(this.changeListener);
                                } else {
                                    ParamChecks.fail("mRecyclerView");
                                    throw null;
                                }
                            } else {
                                ParamChecks.fail("timeExpandAdapter");
                                throw null;
                            }
                        } else {
                            ParamChecks.fail("mRecyclerView");
                            throw null;
                        }
                    } else {
                        ParamChecks.fail("mRecyclerView");
                        throw null;
                    }
                } else {
                    ParamChecks.fail("mRecyclerView");
                    throw null;
                }
            } else {
                ParamChecks.fail("mToolbar");
                throw null;
            }
        }
    }
    /**
     * Negative indexes and indexes at or past items.size() do nothing; with 3 items, for example,
     * i = 3 returns at once.
     */
    public final void updateSelection(int i) {
        if (i >= 0) {
            if (i >= this.items.size()) {
                return;
            }

            TimeState.selectedItem.setValue(this.items.get(i));
            // getValue answers null while nothing was set.
            Object value = TimeGlobals.store.getValue();

            // The stored TimeItem is copied field by field, so replacing multipleData on the copy
            // below leaves the object held in the store unchanged.
            TimeItem current = (TimeItem) value;
            TimeItem expanded;
            if (current != null) {
                expanded = new TimeItem(current.itemType, current.data, current.title, current.multipleData, current.dateTaken);
            } else {
                expanded = null;
            }

            if (expanded != null) {
                // The copy carries the selected group with its media items sorted
                Iterable group = (Iterable) expanded.multipleData.get(i);
                Comparator comparator = MediaItem.DEFAULT_ORDER;
                List sorted;
                if (group instanceof Collection) {
                    Collection collection = (Collection) group;
                    // Collections of 0 or 1 elements are copied without sorting because there is
                    // nothing to order. Larger ones are copied to an array, sorted by
                    // MediaItem.DEFAULT_ORDER and wrapped as a list; 3 items, for example, become
                    // a sorted 3-element list.
                    if (collection.size() <= 1) {
                        sorted = kotlin.collections.CollectionsKt.toList(group);
                    } else {
                        Object[] array = collection.toArray(new Object[0]);
                        if (array.length > 1) {
                            Arrays.sort(array, comparator);
                        }
                        sorted = kotlin.collections.ArraysKt.asList(array);
                    }
                } else {
                    // Any other Iterable is copied into a mutable list and sorted in place.
                    sorted = kotlin.collections.CollectionsKt.toMutableList(group);
                    kotlin.collections.CollectionsKt.sortWith(sorted, comparator);
                }
                // singletonList leaves exactly one group, at index 0, the value later written to
                // TimeState.selectedIndex.
                expanded.multipleData = java.util.Collections.singletonList(sorted);
            }

            // When the store held nothing, null is still published, clearing expandData.
            TimeState.expandData.setValue(expanded);
            RecyclerView list = this.recyclerView;
            if (list != null) {
                // A view holder exists only for a row that is laid out. For an off-screen row, the
                // title and subtitle are not published and keep their previous values.
                RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(i);
                if (holder instanceof TimeExpandViewHolder) {
                    MutableLiveData titleData = TimeState.titleData;
                    TimeExpandViewHolder viewHolder = (TimeExpandViewHolder) holder;
                    titleData.setValue(viewHolder.titleView.getText().toString());
                    TimeState.subTitleData.setValue(viewHolder.subTitleView.getText().toString());
                }

                TimeState.selectedIndex.setValue(0);
                return;
            }

            ParamChecks.fail("mRecyclerView");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, timeType stays -1. getInt returns 0 for a missing key, which also
        // matches neither title branch.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.timeType = arguments.getInt("time_type");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ParamChecks.checkNotNullParam("inflater", layoutInflater);
        View view = layoutInflater.inflate(photo.gallery.editor.R.layout.fragment_time_expand, viewGroup, false);
        View findViewById = view.findViewById(photo.gallery.editor.R.id.rv_time_expand);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.rv_time_expand)", findViewById);
        this.recyclerView = (RecyclerView)findViewById;
        findViewById = view.findViewById(photo.gallery.editor.R.id.toolbar);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.toolbar)", findViewById);
        this.toolbar = (MaterialToolbar)findViewById;
        findViewById = view.findViewById(photo.gallery.editor.R.id.tv_title);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.tv_title)", findViewById);
        this.titleView = (AppCompatTextView)findViewById;
        findViewById = view.findViewById(photo.gallery.editor.R.id.iv_gift_cover);
        ParamChecks.checkNotNullValue("view.findViewById(R.id.iv_gift_cover)", findViewById);
        GiftSwitchView giftView = (GiftSwitchView)findViewById;
        this.giftSwitchView = giftView;
        GiftSwitchBinder.bind(giftView);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This is the only place the forever observer is detached. Without it, the store would
        // keep the observer, built with this fragment, registered after destruction.
        TimeGlobals.store.removeObserver(this.changeListener);
    }
}
