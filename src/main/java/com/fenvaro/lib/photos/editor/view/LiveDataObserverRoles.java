// The first commit's LiveDataObserver roles 9 (TimeSubListFragment) and 10 (TimeMainFragment): nothing constructs these kinds and they need classes no version of the tree has (TimeSubListFragment, TimeMainFragment, TimePlayState, TimeSelectEvent, TimeGroupItem); left out of the build.
package com.fenvaro.lib.photos.editor.view;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.ui.fragment.time.TimeMainFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimePlayState;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeSelectEvent;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeSubListFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeViewHolder;
import com.fenvaro.photos.gallery.widget.RoundPlayView;
import java.util.Iterator;
import app.data.TimeGroupItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;

final class LiveDataObserverRoles {
    public final int caseId;
    public final Fragment target;

    LiveDataObserverRoles(int i, Fragment fragment) {
        this.caseId = i;
        this.target = fragment;
    }

    public final void onChanged(Object object) {
        switch (caseId) {
            case 9: {
                TimeSubListFragment fragment = (TimeSubListFragment) target;
                List list = (List) object;
                // Cases 9 and 10 copy the emission into the fragment-owned items list and call the
                // adapter's j() before any view holder is looked up.
                ArrayList items = fragment.items;
                items.clear();
                Collection collection = (Collection) list;
                items.addAll(collection);
                RecyclerView.Adapter adapter = fragment.adapter;
                adapter.notifyDataSetChanged();
                if (!collection.isEmpty()) {
                    // While restoring, the first group matching the saved selection is searched
                    // for so its play state can be published again.
                    if (fragment.isRestoring) {
                        // Find the previously selected group and publish its play state
                        boolean found = true;
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = false;
                                break;
                            }
                            TimeGroupItem group = (TimeGroupItem) iterator.next();
                            TimeGroupItem selected = fragment.selectedItem;
                            // A group matches on type alone, except type 4 groups, which must also
                            // match on groupKey.
                            if (!(selected != null && group.type == selected.type)
                                    || group.type == 4 && !(selected != null && group.groupKey == selected.groupKey)) {
                                continue;
                            }
                            int indexOf = list.indexOf(group);
                            RecyclerView recyclerView = fragment.mRecyclerView;
                            // The holder is taken from the group's position in the list; if that
                            // row is not laid out it is not a TimeViewHolder and nothing is
                            // published.
                            RecyclerView.ViewHolder holder = recyclerView.r0(indexOf, false);
                            if (holder instanceof TimeViewHolder) {
                                androidx.lifecycle.MutableLiveData playItems = TimePlayState.playItems;
                                TimeViewHolder viewHolder = (TimeViewHolder) holder;
                                playItems.setValue(viewHolder.getPlayItems(group));
                                androidx.lifecycle.MutableLiveData title = TimePlayState.title;
                                RoundPlayView view = viewHolder.roundPlayView;
                                title.setValue(view.tvTitle.getText().toString());
                                TimePlayState.showingIndex.setValue(view.showingIndex);
                                TimePlayState.group.setValue(group);
                                // Type 0 groups publish no subtitle.
                                if (group.type != 0) {
                                    TimePlayState.subTitle.setValue(view.tvSubTitle.getText().toString());
                                }
                            }
                            break;
                        }
                        // If no group matches, the play items are cleared so stale items are not
                        // shown.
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
                            // index follows the iterator position and is used as the adapter
                            // position when the holder is looked up.
                            int nextIndex = index + 1;
                            TimeGroupItem group = (TimeGroupItem) iterator.next();
                            TimeGroupItem selected = fragment.selectedItem;
                            if (selected != null && group.type == selected.type) {
                                int type = group.type;
                                // Types 3 and 4 must also match on groupKey; other types match on
                                // type alone.
                                if (type != 3 && type != 4 || selected != null && group.groupKey == selected.groupKey) {
                                    // In select mode the matched group is re-sent as a selection
                                    // event and no play state is published.
                                    if (fragment.isSelectMode) {
                                        TimeSelectEvent.selected.setValue(group);
                                        break;
                                    }
                                    RecyclerView.ViewHolder holder = fragment.getRecyclerView().r0(index, false);
                                    if (holder instanceof TimeViewHolder) {
                                        androidx.lifecycle.MutableLiveData playItems = TimePlayState.playItems;
                                        TimeViewHolder viewHolder = (TimeViewHolder) holder;
                                        playItems.setValue(viewHolder.getPlayItems(group));
                                        androidx.lifecycle.MutableLiveData title = TimePlayState.title;
                                        RoundPlayView view = viewHolder.roundPlayView;
                                        title.setValue(view.tvTitle.getText().toString());
                                        TimePlayState.showingIndex.setValue(view.showingIndex);
                                        TimePlayState.group.setValue(group);
                                        if (group.type != 0) {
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
                    // When not restoring, a non-empty list schedules a task on the RecyclerView.
                    fragment.getRecyclerView().post(new androidx.activity.d_2(28, fragment));
                } else if (fragment.isRestoring) {
                    TimePlayState.playItems.setValue(EmptyList.INSTANCE);
                }
                break;
            }
        }
    }
}
