/*
 * Observes LiveData for the splicing shop in one of two modes set at construction. Mode 0 receives
 * the sticker list of the owner's current category. It rebuilds owner.stickers, resets templates
 * whose local file is gone, and attaches a mode-1 observer to the download events of each album
 * whose likeCount is 1. Mode 1 receives WorkInfo lists, takes the first RUNNING entry, and writes
 * its progress into the sticker whose title matches the reported group name, then notifies the
 * adapter.
 */
package app.mivarex;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.db.migration.DownloadManager;
import app.sticker.ui.StickerAdapter;
import androidx.work.Data;
import androidx.work.WorkInfo;
import media.model.TextModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StickerListObserver implements Observer {
    //0: 贴纸列表更新，其他: 下载进度更新
    public final int mode;
    public final StickerSplicingFragment owner;
    /**
     * Download-event sources and their observers from the latest mode-0 update, stored at matching
     * indexes so each pair can be detached together.
     */
    private final List<LiveData> progressSources = new ArrayList<>();
    private final List<Observer> progressObservers = new ArrayList<>();

    public StickerListObserver(StickerSplicingFragment stickerSplicingFragment, int i) {
        mode = i;
        owner = stickerSplicingFragment;
    }

    public final void onListChanged(List list) {
        StickerSplicingFragment stickerSplicingFragment;
        switch (mode) {
            case 0:
                StickerSplicingFragment fragment = owner;
                // A null list ends the update without touching the owner's list or adapter.
                if (list == null || fragment.stickers == null) {
                    return;
                }
                // Read-only items are each inserted at index 0, which reverses their order:
                // read-only A, B, C in the source become C, B, A, followed by the other items in
                // source order.
                ArrayList arr = new ArrayList();
                for (TextModel stmp : (List<TextModel>) list) {
                    if (stmp.readOnly) {
                        arr.add(0, stmp);
                    } else {
                        arr.add(stmp);
                    }
                }
                fragment.stickers.clear();
                // When loadingFlag is set, the source order is used and then shuffled, and the
                // read-only-first order is not applied.
                if (owner.loadingFlag) {
                    fragment.stickers.addAll(list);
                    Collections.shuffle(fragment.stickers);
                } else {
                    fragment.stickers.addAll(arr);
                }
                // Observers from the previous update are detached first, so each album has at most
                // one progress observer from this instance.
                for (int k = 0; k < progressSources.size(); k++) {
                    progressSources.get(k).removeObserver(progressObservers.get(k));
                }
                progressSources.clear();
                progressObservers.clear();
                for (int i = 0; i < fragment.stickers.size(); i++) {
                    TextModel stickerModel = (TextModel) fragment.stickers.get(i);
                    // A likeCount of 1 attaches a separate progress observer for that album. A new
                    // observer is added on every list update; those from the previous update are removed first.
                    if (stickerModel.likeCount == 1) {
                        if (fragment.downloadManager == null) {
                            fragment.downloadManager = DownloadManager.getInstance(fragment.getContext());
                        }
                        if (fragment.downloadManager != null) {
                            LiveData events = fragment.downloadManager.getDownloadEvents(stickerModel.albumName);
                            Observer progressObserver = new StickerListObserver(fragment, 1);
                            // Bound to the view lifecycle owner, so the progress observer stops
                            // when the fragment's view is destroyed.
                            events.observe(fragment.getViewLifecycleOwner(), progressObserver);
                            progressSources.add(events);
                            progressObservers.add(progressObserver);
                        }
                    }
                    // The likeCount check above runs before this reset, so an item reset here may
                    // already have had a progress observer attached in this pass.
                    if (stickerModel.lines == 2 && !TextUtils.isEmpty(stickerModel.mimeType) && !new File(stickerModel.mimeType).exists()) {
                    //模板有可能从别处删除 所以这里进行判断，如果模版不存在，该模板字段修改
                    stickerModel.lines = 1;
                    stickerModel.viewCount = 0;
                    stickerModel.likeCount = 0;
                    fragment.stickers.set(i, stickerModel);
                    // selectPosition is compared with i + 1, so a selection that points at the
                    // reset item is cleared to -1.
                    if (fragment.selectPosition == i + 1) {
                        fragment.selectPosition = -1;
                    }
                    new Thread(new androidx.appcompat.widget.j_2(this, 21,stickerModel)).start();
                }
            }
                // Hands the rebuilt list to the adapter and scrolls to the owner's position, which
                // loadStickers resets to 0.
                fragment.shopAdapter.setItems(fragment.stickers);
                fragment.shopRecycler.scrollToPosition(fragment.position);
                break;
            default:
                // Progress mode: only the first RUNNING WorkInfo is used, and a list with only
                // queued or finished entries causes no update.
                if (list == null || list.size() <= 0) {
                    return;
                }
                int size = list.size();
                stickerSplicingFragment = owner;
                int index = 0;
                WorkInfo downloadEvent = null;
                for (int i = 0; i < size; i++) {
                    WorkInfo event = (WorkInfo) list.get(i);
                    if (event.getState() == WorkInfo.State.RUNNING) {
                        downloadEvent = event;
                        break;
                    }
                }
                if (downloadEvent == null) {
                    return;
                }
                Data downloadEventData = downloadEvent.getProgress();
                int progress = downloadEventData.getInt("key-download-progress", 0);
                String groupName = downloadEventData.getString("key-download-group-name");
                ArrayList arrayList = stickerSplicingFragment.stickers;
                boolean found = false;
                // Linear search where the first title equal to the group name wins; if there is no
                // match the index stays -1 and nothing changes.
                if (arrayList != null && arrayList.size() > 0 && !TextUtils.isEmpty(groupName)) {
                    while (true) {
                        if (index >= arrayList.size()) {
                            break;
                        }
                        if (groupName.equals(((TextModel) arrayList.get(index)).title)) {
                            found = true;
                            break;
                        }
                        index++;
                    }
                }
                int targetIndex = found ? index : -1;
                if (targetIndex != -1) {
                    StickerAdapter shopAdapter = stickerSplicingFragment.shopAdapter;
                    if (shopAdapter != null) {
                        TextModel sticker = (TextModel) stickerSplicingFragment.stickers.get(targetIndex);
                        // viewCount holds the download progress. For group "x" found at index 3,
                        // stickers[3].viewCount becomes progress and that row alone is refreshed.
                        sticker.viewCount = progress;
                        shopAdapter.updateSplicingProgress(sticker, targetIndex);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Both branches make the same call; the mode is handled inside onListChanged.
     */
    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0:
                onListChanged((List) o);
                return;
            default:
                onListChanged((List) o);
                return;
        }
    }
}
