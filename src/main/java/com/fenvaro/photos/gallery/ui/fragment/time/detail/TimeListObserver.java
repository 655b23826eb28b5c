/*
 * Observer for TimeDetailFragment with two behaviours chosen by kind. Kind 0 builds a new header
 * model from a TimeItem and the current TimeGlobals.title value. Any other kind turns a media list
 * into the adapter's list with that header first. The header must arrive before the media list to
 * be shown, because the list branch reads fragment.headerData at that moment.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail;

import androidx.lifecycle.Observer;

import app.data.TimeItem;
import app.model2.EditorItemInfo;

import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

import checks.ParamChecks;

public final class TimeListObserver implements Observer {

    public final int kind;
    public final TimeDetailFragment fragment;

    public TimeListObserver(TimeDetailFragment owner, int kind) {
        this.kind = kind;
        this.fragment = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        TimeDetailFragment fragment = this.fragment;
        switch (kind) {
            case 0: { // header data observer
                // TimeGlobals.timeItem carries the memory itself; the header row is built around it
                // with the title posted next to it.
                TimeItem timeItem = (TimeItem) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", timeItem);
                EditorItemInfo headerItem = new EditorItemInfo();
                headerItem.info = timeItem;
                // The title is read once here, so a later title change does not update this
                // header.
                headerItem.title = (String) TimeGlobals.title.getValue();
                fragment.headerData = headerItem;
                return;
            }
            default: { // media items observer
                List mediaList = (List) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", mediaList);

                ArrayList combined = new ArrayList();

                // When present, the header is the first element, and the MediaItems follow it.
                EditorItemInfo headerData = fragment.headerData;
                if (headerData != null) {
                    combined.add(headerData);
                }

                // The sort runs on a new list, so the incoming list keeps its order.
                ArrayList sortedMedia = new ArrayList();
                sortedMedia.addAll(mediaList);

                kotlin.collections.CollectionsKt.sortWith(sortedMedia, MediaItem.DEFAULT_ORDER.getComparator());
                combined.addAll(sortedMedia);

                fragment.getAdapter().submitList(combined);
                // Visibility depends on the combined list, so when a header is present the
                // no-photos view stays hidden even with zero media.
                fragment.setNoPhotosVisible(combined.isEmpty());
                return;
            }
        }
    }
}
