/*
 * Routes LiveData emissions to one of several screens, with kind deciding both how the emitted
 * value is read and what class target is cast to. onChanged handles an EffectSet for kind 0 and an
 * Integer feedback status for any kind outside 0 to 4 itself, and hands kinds 1 to 4 to
 * onListChanged as a raw List. There the list becomes text models for an editor panel, background
 * images, the first WorkInfo of a sticker download, or sticker groups. Each branch writes straight
 * into the target's fields and adapters, so a kind paired with the wrong target fails with a
 * ClassCastException on the first value.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import photo.gallery.editor.R;

import app.cutout.MultiTask;
import app.shape.EffectSet;
import media.model.DocumentModel;
import media.model.SubtitleModel;
import media.model.TextModel;
import app.sticker.ui.StickerPagerAdapter;
import app.mivarex.StickerAdapter;
import app.mivarex.StickerDetailFragment;
import app.mivarex.StickerFragment;
import androidx.work.WorkInfo;
import androidx.work.Data;

public final class ViewDataObserver implements Observer {
    /**
     * Selects the branch in onChanged and onListChanged, and thereby the class target must have: 0
     * PosterCoverFragment, 1 EditorPanel, 2 FreeBackgroundFragment, 3 StickerDetailFragment, 4
     * StickerFragment, any other value FeedbackActivity.
     */
    public final int kind;
    public final Object target;

    public ViewDataObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null list is ignored in every branch, and kind 3 also ignores an empty one; kind 4 reaches
     * the default sticker-group branch.
     */
    public void onListChanged(@SuppressWarnings("rawtypes") List list) {
        switch (kind) {
            case 1: {
                if (list != null) {
                    // The fragment's existing list is cleared and refilled rather than replaced,
                    // so other holders of photoList see the new items; nothing happens while
                    // photoList is still null.
                    EditorPanel fragment = (EditorPanel) target;
                    if (fragment.photoList != null) {
                        fragment.photoList.clear();
                        fragment.photoList.addAll(list);
                        // Reset entries whose downloaded file no longer exists
                        for (int i = 0; i < fragment.photoList.size(); i++) {
                            TextModel model = (TextModel) fragment.photoList.get(i);
                            if (model.lines == 2 && !TextUtils.isEmpty(model.path)
                                    && !new File(model.path).exists()) {
                                fragment.isSelectionChanged = true;
                                model.lines = 1;
                                model.viewCount = 0;
                                model.likeCount = 0;
                                fragment.photoList.set(i, model);
                            }
                        }
                        // The task is started only after the reset loop has run, so whatever it
                        // reads from the fragment already reflects the reset entries.
                        MultiTask mt = new MultiTask(7, fragment);
                        mt.execute();
                    }
                }
                break;
            }
            case 2: {
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    List<DocumentModel> imageList = (List<DocumentModel>) list;
                    // Reset entries whose downloaded file no longer exists
                    for (int i = 0; i < imageList.size(); i++) {
                        DocumentModel model = imageList.get(i);
                        // This is the same reset as kind 1, but it keys on pageCount. Each reset
                        // entry also starts its own thread running StickerRedownloadTask with code
                        // 16 for that model, so three missing files start three threads.
                        if (model.pageCount == 2 && !TextUtils.isEmpty(model.path)
                                && !new File(model.path).exists()) {
                            model.pageCount = 1;
                            model.likeCount = 0;
                            model.viewCount = 0;
                            imageList.set(i, model);
                            new Thread(new StickerRedownloadTask(this, 16, model)).start();
                        }
                    }
                    FreeBackgroundFragment fragment = (FreeBackgroundFragment) target;
                    fragment.imageList.clear();
                    // The placeholder with id -1 is always inserted first, so the first real image
                    // sits at index 1.
                    fragment.imageList.add(0, new DocumentModel(-1L, "free_background", ""));

                    for (DocumentModel imageModel : imageList) {
                        // Only entries with pageCount 0 or 2 are listed, which drops the ones just
                        // reset to 1; for example, counts 2, 1, 0 yield the placeholder plus the
                        // first and third images.
                        if (imageModel.pageCount == 0 || imageModel.pageCount == 2) {
                            fragment.imageList.add(imageModel);
                        }
                    }
                    if (fragment.imageList != null) {
                        // The adapter keeps its own items list, refilled here from imageList, so
                        // later edits to imageList are not shown until they are copied again.
                        ArrayList items = fragment.freeAdapter.items;
                        items.clear();
                        items.addAll(fragment.imageList);
                        fragment.freeAdapter.notifyDataSetChanged();
                    }
                    // A pendingPath is applied only while position 0 (the placeholder) is selected
                    // and colour mode is off, and it is then set to null so it selects just once.
                    // Otherwise, unless a custom image is in use, selection is restored to index 0
                    // in colour mode or to the position of freePath.
                    if (fragment.imagePosition == 0 && !fragment.showColor && !TextUtils.isEmpty(fragment.pendingPath)) {
                        fragment.imagePosition = fragment.findImagePosition(fragment.pendingPath);
                        fragment.freeAdapter.select(fragment.imagePosition);
                        fragment.pendingPath = null;
                    } else if (!fragment.customImage) {
                        if (fragment.showColor) {
                            fragment.imagePosition = 0;
                        } else {
                            fragment.imagePosition = fragment.findImagePosition(fragment.freePath);
                        }
                        fragment.freeAdapter.select(fragment.imagePosition);
                        fragment.setColorLayoutVisible(fragment.showColor);
                    }
                    // The scroll is skipped for any index outside imageList, such as a negative
                    // position.
                    if (fragment.imagePosition >= 0 && fragment.imagePosition < fragment.imageList.size()) {
                        fragment.backgroundRecycler.smoothScrollToPosition(fragment.imagePosition);
                    }
                }
                break;
            }
            case 3: {
                if (list != null && list.size() > 0) {
                    // Only the first WorkInfo is read; any further entries are ignored.
                    WorkInfo e = (WorkInfo) list.get(0);
                    if (e != null) {
                        Data data = e.getProgress();
                        String groupName = data.getString("key-download-group-name");
                        // Dispatch on the ordinal of the event state
                        switch (e.getState().ordinal()) {
                            case 1:
                                if (groupName != null) {
                                    StickerDetailFragment fragment = (StickerDetailFragment) target;
                                    // Progress is shown only for this fragment's group, and only
                                    // when the worker reports download state 2, the fragment is
                                    // not already in state 3 or 4, and it is attached.
                                    if (groupName.equals(fragment.groupName)
                                            && data.getInt("key-download-state", 0) == 2
                                            && fragment.downloadState != 3 && fragment.downloadState != 4
                                            && fragment.isAdded()) {
                                        fragment.downloadState = 2;
                                        Object value = data.getKeyValueMap().get("key-download-progress");
                                        // The progress value is read as a Float and truncated
                                        // toward zero, so 42.7 becomes 42; a value of any other
                                        // type counts as 0.
                                        int progress = (int) (value instanceof Float ? ((Float) value).floatValue() : 0.0F);
                                        fragment.progressView.setVisibility(View.VISIBLE);
                                        fragment.downloadButton.setVisibility(View.GONE);
                                        // Only a value above downloadProgress is posted, so a
                                        // report equal to or lower than the current progress is
                                        // dropped; the update runs through progressView's message
                                        // queue.
                                        if (progress > fragment.downloadProgress) {
                                            fragment.progressView.post(new DownloadProgressUpdate(fragment, progress));
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // On failure, only a download of this group that is in state 2 is
                                // reset: progress goes to 0, state goes to 3, and the download
                                // button reappears. The views are null-checked here, unlike in the
                                // other two cases.
                                if (!TextUtils.isEmpty(groupName)) {
                                    StickerDetailFragment fragment = (StickerDetailFragment) target;
                                    if (groupName.equals(fragment.groupName) && fragment.downloadState == 2) {
                                        fragment.downloadProgress = 0;
                                        fragment.downloadState = 3;
                                        if (fragment.progressView != null) {
                                            fragment.progressView.setVisibility(View.GONE);
                                            fragment.progressView.setProgress(0);
                                        }
                                        if (fragment.downloadButton != null) {
                                            fragment.downloadButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                break;
                            case 2: {
                                // Success sets state 4 and shows the use button with no group or
                                // state check, so any succeeded work seen by this observer marks
                                // the fragment complete.
                                StickerDetailFragment fragment = (StickerDetailFragment) target;
                                fragment.downloadState = 4;
                                fragment.progressView.setVisibility(View.GONE);
                                fragment.progressView.setProgress(0);
                                fragment.progressView.setText(R.string.sticker_download_completed);
                                fragment.useButton.setVisibility(View.VISIBLE);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                break;
            }
            default: {
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    List<SubtitleModel> groups = new ArrayList<SubtitleModel>(list);
                    SubtitleModel model = new SubtitleModel(-1L, null, "custom");
                    StickerFragment fragment = (StickerFragment) target;
                    fragment.groups = groups;
                    // The custom entry is inserted into a copy of the observed list, so the
                    // fragment sees index 0 as custom and real groups shift by one.
                    groups.add(0, model);
                    StickerPagerAdapter pagerAdapter = fragment.pagerAdapter;
                    // The fragment, the pager adapter and the tab adapter all hold the same groups
                    // list, so they agree on indexing with the custom entry at 0.
                    pagerAdapter.items = fragment.groups;
                    synchronized (pagerAdapter) {
                        DataSetObserver observer = null;
                        if (observer != null) {
                            observer.onChanged();
                        }
                    }
                    pagerAdapter.notifyDataSetChanged();
                    Context context = fragment.getContext();
                    // The tab adapter is created when none exists yet; afterwards only its items
                    // reference is swapped and it is refreshed.
                    if (fragment.stickerAdapter == null) {
                        RequestManager requestManager = Glide.with(fragment);
                        fragment.stickerAdapter = new StickerAdapter(fragment, context, requestManager, fragment.groups);
                        fragment.tabList.setAdapter(fragment.stickerAdapter);
                    } else {
                        fragment.stickerAdapter.items = fragment.groups;
                        fragment.stickerAdapter.notifyDataSetChanged();
                    }
                    // With the tab bar visible and no requested group, index 1 (the first real
                    // group after the custom entry) is opened and tabBarVisible is cleared, so
                    // later emissions skip this. Otherwise a requested groupName is selected and
                    // then cleared, so it applies once.
                    if (fragment.tabBarVisible && TextUtils.isEmpty(fragment.groupName)) {
                        fragment.tabBarVisible = false;
                        ViewPager pager = fragment.stickerPager;
                        pager.setCurrentItem(1, false);
                        fragment.stickerAdapter.setSelectedPosition(1);
                    } else {
                        if (fragment.groupName != null) {
                            fragment.selectGroup(fragment.groupName);
                            fragment.groupName = null;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onChanged(Object o) {
        switch (kind) {
            case 0: {
                // A null EffectSet is ignored. A non-null one is stored on the fragment each time,
                // but a new MultiTask with 6 starts only while loadedOnce is false.
                EffectSet effectSet = (EffectSet) o;
                if (effectSet != null) {
                    PosterCoverFragment fragment = (PosterCoverFragment) target;
                    fragment.posterAssets = effectSet;
                    if (!fragment.loadedOnce) {
                        new MultiTask(6, fragment).execute();
                    }
                }
                break;
            }
            case 1:
                // Kinds 1 to 4 all pass the value on as a raw list; onListChanged casts it per
                // kind.
                onListChanged((List) o);
                break;
            case 2:
                onListChanged((List) o);
                break;
            case 3:
                onListChanged((List) o);
                break;
            case 4:
                onListChanged((List) o);
                break;
            default: {
                // The value is treated as a feedback status. The progress dialog is closed first
                // in every case; then 0 shows the success toast and finishes the activity, -1 or
                // null show the failure toast, and any other number shows nothing.
                Integer status = (Integer) o;
                FeedbackActivity feedbackActivity = (FeedbackActivity) target;

                if (feedbackActivity.progressDialog != null) {
                    feedbackActivity.progressDialog.dismiss();
                }

                if (status != null) {
                    if (status == 0) {
                        Toast.makeText(feedbackActivity, R.string.fenvaro_your_feedback_useful, Toast.LENGTH_SHORT).show();
                        feedbackActivity.finish();
                    } else if (status == -1) {
                        Toast.makeText(feedbackActivity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(feedbackActivity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }
}
