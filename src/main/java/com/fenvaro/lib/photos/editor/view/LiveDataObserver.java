/*
 * Acts as one LiveData observer for many screens: caseId picks the branch of onChanged, and each
 * branch casts target and the emitted value to the types it expects, so a caseId must be paired
 * with the matching fragment. Branches copy new data into the fragment's lists or adapters and
 * update empty views, titles and subtitles. Case 0 also starts one Room-backed LiveData per
 * background group, observed by GroupDataObserver. Cases 9 and 10 restore timeline play or
 * selection state into shared LiveData holders, and any caseId outside 0 to 10 takes the
 * expanded-group branch.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.backgrounds.BackgroundGroup;

import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchMediaFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchMediaFragment2;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeState;
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeMainFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimePlayState;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeSelectEvent;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeSubListFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.PlayViewHolder;
import com.fenvaro.photos.gallery.widget.RoundPlayView;
import java.util.Iterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.consent.BackgroundQueryTask;
import app.consent.EditorDatabaseProvider;
import database.BackgroundDao;
import app.timeline.TimeExpandFragment;
import kotlin.collections.EmptyList;
import app.cutout.MultiTask;
import media.MediaData;
import media.model.SubtitleModel;
import app.data.SearchResultItem;
import app.data.TimeItem;
import app.mivarex.StickerDetailFragment;

public final class LiveDataObserver implements Observer {
    /**
     * Fixed at construction; selects the onChanged branch and so decides what type target must be.
     */
    public final int caseId;
    public final Fragment target;

    public LiveDataObserver(int i, Fragment fragment) {
        this.caseId = i;
        this.target = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (caseId) {
            // Stores the group list, refreshes the tabs and records the selected group's name
            // before starting the per-group queries. Each emission registers new observers for
            // every group, and each of them appends its result to colorItemList.
            case 0: {
                BackgroundFragment fragment = (BackgroundFragment) target;
                List list = (List) object;
                if (list != null) {
                    fragment.colorItems = list;
                    fragment.tabAdapter.setItems(list);
                    if (list.size() > 0) {
                        int selectPosition = fragment.selectPosition;
                        // selectPosition is checked against both ends of the list before list.get
                        // reads it.
                        if (selectPosition >= 0 && selectPosition < list.size() && list.get(selectPosition) != null) {
                            fragment.selectedColorKey = ((BackgroundGroup) list.get(fragment.selectPosition)).name;
                        }
                        for (int n = 0; n < list.size(); ++n) {
                            String name = ((BackgroundGroup) list.get(n)).name;
                            Application application = fragment.viewModel.getApplication();
                            // The provider is created lazily with the view model's application and
                            // reused afterwards.
                            if (EditorDatabaseProvider.instance == null) {
                                EditorDatabaseProvider.instance = new EditorDatabaseProvider(application);
                            }
                            // The DAO's Room database supplies an invalidation tracker whose
                            // LiveData re-runs BackgroundQueryTask whenever the Background table
                            // changes. It is observed with the view lifecycle owner, so delivery
                            // stops when the fragment's view is destroyed.
                            BackgroundDao dao = EditorDatabaseProvider.instance.getBackgroundDao();
                            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                                    "SELECT * FROM Background WHERE groupName = ?", 1);
                            // Argument index 1 is the single placeholder; a null name binds SQL
                            // NULL, and "groupName = NULL" matches no rows.
                            if (name == null) {
                                query.bindNull(1);
                            } else {
                                query.bindString(1, name);
                            }
                            ((RoomDatabase) dao.database).getInvalidationTracker()
                                    .createLiveData(new String[]{"Background"}, false,
                                            new BackgroundQueryTask(dao, query, 0))
                                    .observe(fragment.getViewLifecycleOwner(), new GroupDataObserver(fragment, name));
                        }
                    }
                }
                break;
            }
            // The fragment serves as the CoroutineScope and historyListener as the coroutine
            // context; the list is processed inside MosaicLoadCoroutine.load.
            case 1: {
                MosaicEditFragment fragment = (MosaicEditFragment) target;
                List list = (List) object;
                MosaicLoadCoroutine loadCoroutine = new MosaicLoadCoroutine(fragment, list);
                kotlinx.coroutines.BuildersKt.launch(fragment, fragment.historyListener, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> loadCoroutine.load(continuation));
                break;
            }
            // Replaces the contents of downloadedItems in place, so other holders of that list see
            // the new items. When posterAssets is already loaded a MultiTask runs; otherwise
            // loadedOnce is cleared. A null list or null downloadedItems changes nothing.
            case 2: {
                PosterCoverFragment fragment = (PosterCoverFragment) target;
                List list = (List) object;
                if (list != null) {
                    ArrayList downloadedItems = fragment.downloadedItems;
                    if (downloadedItems != null) {
                        downloadedItems.clear();
                        downloadedItems.addAll(list);
                        if (fragment.posterAssets != null) {
                            new MultiTask(6, fragment).execute(new String[0]);
                        } else {
                            fragment.loadedOnce = false;
                        }
                    }
                }
                break;
            }
            // 8 and 0 are View.GONE and View.VISIBLE. A hidden model sets state 4 and shows the
            // use button. Otherwise, unless the state is 2, the download button is shown again and
            // progress hidden; a null model takes this second path.
            case 3: {
                StickerDetailFragment fragment = (StickerDetailFragment) target;
                SubtitleModel model = (SubtitleModel) object;
                if (model != null && model.hidden) {
                    fragment.downloadState = 4;
                    fragment.downloadButton.setVisibility(8);
                    fragment.useButton.setVisibility(0);
                    return;
                }
                if (fragment.downloadState != 2) {
                    fragment.downloadState = 0;
                    fragment.downloadButton.setVisibility(0);
                    fragment.progressView.setVisibility(8);
                }
                break;
            }
            // A null value is ignored. The result list drives the adapter and the empty view,
            // while mediaList is stored separately on the fragment.
            case 4: {
                AlbumChildFragment fragment = (AlbumChildFragment) target;
                MediaData data = (MediaData) object;
                if (data != null) {
                    List result = data.result;
                    fragment.onListUpdated(result);
                    fragment.setNoPhotosVisible(result.isEmpty());
                    fragment.mediaItems = data.mediaList;
                    fragment.getAdapter().submitList(result);
                    fragment.updateSubTitle(data.imageCount, data.videoCount);
                }
                break;
            }
            // The header is built only on the first emission, while searchItem is still null. The
            // media are copied into a new ArrayList, so the adapter receives a different list
            // instance on each emission. item must not be null.
            case 5: {
                SearchMediaFragment fragment = (SearchMediaFragment) target;
                SearchResultItem item = (SearchResultItem) object;
                if (fragment.searchItem == null) {
                    fragment.initHeaderView();
                }
                fragment.searchItem = item;
                ArrayList list = new ArrayList();
                list.addAll((Collection) item.mediaList);
                fragment.mediaItems = list;
                fragment.setNoPhotosVisible(list.isEmpty());
                fragment.getAdapter().submitList(list);
                String title = item.title;
                if (title != null) {
                    fragment.getTitleView().setText(title);
                }
                fragment.updateSubTitle(item.imageCount, item.videoCount);
                break;
            }
            // The list must not be null; its emptiness toggles the empty view before the adapter
            // receives it.
            case 6: {
                SearchMediaFragment2 fragment = (SearchMediaFragment2) target;
                List list = (List) object;
                fragment.setNoPhotosVisible(list.isEmpty());
                fragment.mediaItems = list;
                fragment.getAdapter().submitList(list);
                break;
            }
            // Same flow as the search branch, but the item's list is passed on without copying.
            case 7: {
                TimeDetailFragment fragment = (TimeDetailFragment) target;
                TimeLocationItem item = (TimeLocationItem) object;
                if (fragment.selectedLocation == null) {
                    fragment.initHeaderView();
                }
                fragment.selectedLocation = item;
                List list = item.mediaList;
                fragment.mediaItems = list;
                fragment.setNoPhotosVisible(list.isEmpty());
                fragment.getAdapter().submitList(list);
                String title = item.title;
                if (title != null) {
                    fragment.getTitleView().setText(title);
                }
                fragment.updateSubTitle(item.imageCount, item.videoCount);
                break;
            }
            // The toolbar title comes from the first item's mimeType2 only when no album title is
            // set and the list has items.
            case 8: {
                CutoutChildrenFragment fragment = (CutoutChildrenFragment) target;
                List list = (List) object;
                fragment.setNoPhotosVisible(list.isEmpty());
                fragment.getAdapter().submitList(list);
                if (fragment.albumTitle == null && !((Collection) list).isEmpty()) {
                    MediaItem item = (MediaItem) list.get(0);
                    Toolbar toolbar = fragment.mToolbar;
                    toolbar.setTitle(item.mimeType2);
                }
                break;
            }
            // Replaces the shared items list and redraws everything. Only while restoring are the
            // play holders touched: a non-empty list republishes the previously selected group,
            // and an empty one clears the play items and leaves the screen via onBackPressed.
            case 9: {
                TimeSubListFragment fragment = (TimeSubListFragment) target;
                List list = (List) object;
                ArrayList items = fragment.items;
                items.clear();
                Collection collection = (Collection) list;
                items.addAll(collection);
                RecyclerView.Adapter adapter = fragment.adapter;
                adapter.notifyDataSetChanged();
                if (!collection.isEmpty()) {
                    if (fragment.isRestoring) {
                        // Find the previously selected group and publish its play state
                        boolean found = true;
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = false;
                                break;
                            }
                            TimeItem group = (TimeItem) iterator.next();
                            TimeItem selected = fragment.selectedItem;
                            // A group matches when its itemType equals the selected item's; for
                            // itemType 4 its dateTaken must match as well.
                            if (!(selected != null && group.itemType == selected.itemType)
                                    || group.itemType == 4 && !(selected != null && group.dateTaken == selected.dateTaken)) {
                                continue;
                            }
                            // indexOf returns the first element equal to group, which gives the
                            // adapter position to look up.
                            int indexOf = list.indexOf(group);
                            RecyclerView recyclerView = fragment.mRecyclerView;
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(indexOf);
                            // If no PlayViewHolder is bound at that position, nothing is
                            // published; found stays true, so the play items are not cleared
                            // either.
                            if (holder instanceof PlayViewHolder) {
                                androidx.lifecycle.MutableLiveData playItems = TimePlayState.playItems;
                                PlayViewHolder viewHolder = (PlayViewHolder) holder;
                                playItems.setValue(viewHolder.getPlayItems(group));
                                androidx.lifecycle.MutableLiveData title = TimePlayState.title;
                                RoundPlayView view = viewHolder.playView;
                                title.setValue(view.tvTitle.getText().toString());
                                TimePlayState.showingIndex.setValue(view.showingIndex);
                                TimePlayState.group.setValue(group);
                                // The subtitle is published for every item type except 0.
                                if (group.itemType != 0) {
                                    TimePlayState.subTitle.setValue(view.tvSubTitle.getText().toString());
                                }
                            }
                            break;
                        }
                        if (!found) {
                            TimePlayState.playItems.setValue(EmptyList.INSTANCE);
                        }
                        return;
                    }
                } else if (fragment.isRestoring) {
                    TimePlayState.playItems.setValue(EmptyList.INSTANCE);
                    ComponentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
                break;
            }
            case 10: {
                // Same restore logic as case 9, with three differences: itemType 3 also needs a
                // matching dateTaken, select mode publishes TimeSelectEvent.selected instead of
                // play state, and a non-empty list outside restore scrolls back to the top.
                TimeMainFragment fragment = (TimeMainFragment) target;
                List list = (List) object;
                ArrayList items = fragment.items;
                items.clear();
                Collection collection = (Collection) list;
                items.addAll(collection);
                RecyclerView.Adapter adapter = fragment.adapter;
                adapter.notifyDataSetChanged();
                if (!collection.isEmpty()) {
                    if (fragment.isRestoring) {
                        // Find the previously selected group and publish its play state
                        boolean found = true;
                        Iterator iterator = list.iterator();
                        int index = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = false;
                                break;
                            }
                            // index is the position of the current group and advances only when
                            // the loop continues.
                            int nextIndex = index + 1;
                            TimeItem group = (TimeItem) iterator.next();
                            TimeItem selected = fragment.selectedItem;
                            if (selected != null && group.itemType == selected.itemType) {
                                int type = group.itemType;
                                if (type != 3 && type != 4 || selected != null && group.dateTaken == selected.dateTaken) {
                                    if (fragment.isSelectMode) {
                                        TimeSelectEvent.selected.setValue(group);
                                        break;
                                    }
                                    RecyclerView.ViewHolder holder = fragment.getRecyclerView().findViewHolderForLayoutPosition(index);
                                    if (holder instanceof PlayViewHolder) {
                                        androidx.lifecycle.MutableLiveData playItems = TimePlayState.playItems;
                                        PlayViewHolder viewHolder = (PlayViewHolder) holder;
                                        playItems.setValue(viewHolder.getPlayItems(group));
                                        androidx.lifecycle.MutableLiveData title = TimePlayState.title;
                                        RoundPlayView view = viewHolder.playView;
                                        title.setValue(view.tvTitle.getText().toString());
                                        TimePlayState.showingIndex.setValue(view.showingIndex);
                                        TimePlayState.group.setValue(group);
                                        if (group.itemType != 0) {
                                            TimePlayState.subTitle.setValue(view.tvSubTitle.getText().toString());
                                        }
                                    }
                                    break;
                                }
                            }
                            index = nextIndex;
                        }
                        if (!found) {
                            TimePlayState.playItems.setValue(EmptyList.INSTANCE);
                        }
                        return;
                    }
                    // Posted so the scroll runs on a later pass of the main loop, after
                    // notifyDataSetChanged has been handled.
                    fragment.getRecyclerView().post(() -> fragment.getRecyclerView().scrollToPosition(0));
                } else if (fragment.isRestoring) {
                    TimePlayState.playItems.setValue(EmptyList.INSTANCE);
                }
                break;
            }
            default: {
                // Refills items from the group's multipleData and reapplies the saved selection if
                // it still fits. Example: selectedIndex 5 with 3 items clears
                // TimeState.selectedItem and presses back, while selectedIndex -1 only clears it.
                TimeExpandFragment fragment = (TimeExpandFragment) target;
                TimeItem group = (TimeItem) object;
                ArrayList items = fragment.items;
                items.clear();
                items.addAll((Collection) group.multipleData);
                RecyclerView.Adapter adapter = fragment.adapter;
                adapter.notifyDataSetChanged();
                int selectIndex = fragment.selectedIndex;
                if (selectIndex >= 0 && selectIndex < items.size()) {
                    fragment.updateSelection(fragment.selectedIndex);
                } else {
                    TimeState.selectedItem.setValue(EmptyList.INSTANCE);
                    if (fragment.selectedIndex >= 0) {
                        ComponentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }
                break;
            }
        }
    }
}
