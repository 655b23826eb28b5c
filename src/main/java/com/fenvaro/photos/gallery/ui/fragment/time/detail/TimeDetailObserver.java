/*
 * One Observer class with four behaviours chosen by kind. Each branch writes into the owning
 * TimeDetailFragment2's headerData and then publishes that same object on
 * TimeLiveDataHub.headerChanges. Kinds 0 and 1 store a string in title or path3, and kind 2 stores
 * the cover TimeItem. Any other kind turns a media list into a count subtitle, or pops the
 * activity's back stack when the list is empty. Each branch needs headerData, so values must only
 * arrive after onViewCreated has created it.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.data.TimeItem;
import app.model2.EditorItemInfo;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeLiveDataHub;

import java.util.List;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class TimeDetailObserver implements Observer {

    public final int kind;
    public final TimeDetailFragment2 fragment;

    public TimeDetailObserver(TimeDetailFragment2 owner, int kind) {
        this.kind = kind;
        this.fragment = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        TimeDetailFragment2 fragment = this.fragment;
        switch (kind) {
            case 0: { // title observer
                String subtitle = (String) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", subtitle);
                EditorItemInfo info = fragment.headerData;
                if (info != null) {
                    info.title = subtitle;
                    // The same mutable object is republished, so listeners see every field set so
                    // far, not only the new one.
                    TimeLiveDataHub.headerChanges.setValue(info);
                } else {
                    ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                    throw null;
                }
                return;
            }
            case 1: { // subtitle observer
                String urlValue = (String) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", urlValue);
                EditorItemInfo info = fragment.headerData;
                if (info != null) {
                    info.path3 = urlValue;
                    TimeLiveDataHub.headerChanges.setValue(info);
                } else {
                    ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                    throw null;
                }
                return;
            }
            case 2: { // cover observer
                TimeItem coverItem = (TimeItem) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", coverItem);
                EditorItemInfo info = fragment.headerData;
                if (info != null) {
                    info.info = coverItem;
                    TimeLiveDataHub.headerChanges.setValue(info);
                } else {
                    ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                    throw null;
                }
                return;
            }
            default: { // media list observer
                List mediaList = (List) obj;
                ParamChecks.checkNotNullParameter("this$0", fragment);
                ParamChecks.checkNotNullParameter("it", mediaList);
                // An empty media list leaves the screen by popping the activity's back stack;
                // headerData is neither changed nor republished.
                if (mediaList.isEmpty()) {
                    FragmentActivity hostActivity = fragment.getActivity();
                    if (hostActivity != null) {
                        FragmentManager fm = hostActivity.getSupportFragmentManager();
                        if (fm != null) {
                            fm.popBackStack();
                        }
                    }
                    return;
                }
                // Items that are neither ImageItem nor VideoItem count toward neither total.
                int imageCount = 0;
                int videoCount = 0;
                for (MediaItem item : (List<MediaItem>) mediaList) {
                    if (item instanceof ImageItem) {
                        imageCount++;
                    } else if (item instanceof VideoItem) {
                        videoCount++;
                    }
                }
                // Images only, e.g. 3 and 0, gives the images string with 3; videos only gives the
                // videos string. Both kinds, or neither counted (0 and 0), gives the combined
                // string with both counts.
                if (imageCount != 0 && videoCount == 0) {
                    EditorItemInfo info = fragment.headerData;
                    if (info != null) {
                        info.subtitle = fragment.getString(R.string.cgallery_album_tips_images, imageCount);
                    } else {
                        ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                        throw null;
                    }
                } else if (imageCount == 0 && videoCount != 0) {
                    EditorItemInfo info = fragment.headerData;
                    if (info != null) {
                        info.subtitle = fragment.getString(R.string.cgallery_album_tips_videos, videoCount);
                    } else {
                        ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                        throw null;
                    }
                } else {
                    EditorItemInfo info = fragment.headerData;
                    if (info != null) {
                        info.subtitle = fragment.getString(R.string.cgallery_album_tips_all, imageCount, videoCount);
                    } else {
                        ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                        throw null;
                    }
                }
                // headerData is read again after the branches, so the subtitle just set is
                // published with the other fields.
                EditorItemInfo info = fragment.headerData;
                if (info == null) {
                    ParamChecks.throwUninitializedProperty("timeDetailHeaderData");
                    throw null;
                }
                TimeLiveDataHub.headerChanges.setValue(info);
                return;
            }
        }
    }
}
