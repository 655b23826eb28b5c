/*
 * Sorts the given images and videos into cleanup buckets and returns summary copies of them. The
 * buckets are screenshots and screen recordings, videos in the download folder, videos whose
 * orientation value reaches a threshold, and recycle-bin items. collect() resets every bucket and
 * the shared per-bucket list store, walks the merged and sorted media once, then loads recycle-bin
 * media and folds it in. addToBucket() keeps running counts and totals and, when asked, up to four
 * previews plus a sorted, duplicate-free list per bucket. Every call clears and refills the same
 * fields, so a new call replaces the previous call's state.
 */
package app.media2;

import android.content.ContentResolver;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.l1_2;

import app.bucket.ProcessingLock;
import kotlin.Pair;
import app.data.CleanItem;
import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;
import app.util.DateFormatter;
import app.util.StorageUtil;

import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlbumInfoHolder {
    public final ContentResolver contentResolver;
    public final AppMediaDao source;
    /**
     * Holds the sorted item list for each bucket, looked up by the bucket's itemId in
     * addToBucket(); collect() clears it before refilling.
     */
    public final ProcessingLock bucketItems;// <itemId, albumItems>
    public final ArrayList items;
    public final CleanItem imageBucket;
    public final CleanItem screenshotBucket;
    public final CleanItem downloadBucket;
    public final CleanItem allBucket;
    public final CleanItem largeVideoBucket;

    public final String picturesScreenshotDir;
    public final String picturesRecorderDir;
    public final String dcimScreenshotDir;
    public final String dcimRecorderDir;
    public final String downloadDir;

    public AlbumInfoHolder(ContentResolver contentResolver, AppMediaDao source) {
        this.source = source;
        this.contentResolver = contentResolver;
        this.items = new ArrayList<MediaItem>();

        String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        this.downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

        // Only direct children of these folders match, because collect() compares a file's parent
        // path for equality; a file inside Screenshots/sub is not counted.
        this.picturesScreenshotDir = picturesDir + File.separator + "Screenshots";
        this.picturesRecorderDir = picturesDir + File.separator + "ScreenRecorder";
        this.dcimScreenshotDir = dcimDir + File.separator + "Screenshots";
        this.dcimRecorderDir = dcimDir + File.separator + "ScreenRecorder";

        // imageBucket always receives isCollectItems false, so it sums counts and sizes of items
        // placed elsewhere but keeps no previews or item lists.
        imageBucket = new CleanItem(1, 0, 0, 0L, null, null, 126);
        screenshotBucket = new CleanItem(2, 0, 0, 0L, null, null, 126);
        downloadBucket = new CleanItem(4, 0, 0, 0L, null, null, 126);
        allBucket = new CleanItem(5, 0, 0, 0L, null, null, 126);
        largeVideoBucket = new CleanItem(3, 0, 0, 0L, null, null, 126);
        bucketItems = new ProcessingLock();
    }

    public final Pair<CleanItem, List<CleanItem>> collect(
            int mode,
            List<ImageItem> mImageItems,
            List<VideoItem> mVideoItems,
            LoadListener listener
    ) {
        // Shared state is cleared first; otherwise counts and totals from the previous call would
        // add onto this one.
        items.clear();
        imageBucket.reset();
        screenshotBucket.reset();
        largeVideoBucket.reset();
        allBucket.reset();
        downloadBucket.reset();
        bucketItems.clear();

        items.addAll(mImageItems);
        items.addAll(mVideoItems);
        Collections.sort(items, MediaItem.DEFAULT_ORDER.getComparator());
        int size = items.size();
        // The listener is optional; when present it gets onStart(size), then onProgress(i) for i =
        // 0 to size - 1, then onComplete() after the recycle scan.
        if (listener != null) {
            listener.onStart(size);
        }

        // 把所有的item进行区分
        for (int i = 0; i < size; i++) {
            MediaItem item = (MediaItem) items.get(i);
            // Items without a file path go into no bucket but are still reported as progress.
            if (item.filePath != null) {
                File file = new File(item.filePath);
                String absPath = file.getParent();
                // An item can land in several buckets, such as a recording whose orientation value
                // also reaches 52428800, yet isBucket makes it count once in imageBucket.
                boolean isBucket = false;
                if (absPath != null) {
                    // 截图、录屏
                    if (TextUtils.equals(absPath, picturesScreenshotDir) ||
                            TextUtils.equals(absPath, dcimScreenshotDir) ||
                            TextUtils.equals(absPath, picturesRecorderDir) ||
                            TextUtils.equals(absPath, dcimRecorderDir)) {
                        isBucket = true;
                        addToBucket(item, screenshotBucket, true);
                    }

                    // 下载的视频
                    if (item instanceof VideoItem && TextUtils.equals(absPath, downloadDir)) {
                        isBucket = true;
                        addToBucket(item, downloadBucket, true);
                    }
                }

                // 大视频
                if (item instanceof VideoItem && item.orientation >= 52428800) {
                    isBucket = true;
                    addToBucket(item, largeVideoBucket, true);
                }

                // 添加到图片管理
                if (isBucket) {
                    addToBucket(item, imageBucket, false);
                }
            }
            if (listener != null) {
                listener.onProgress(i);
            }
        }

        // 回收站的数据
        ArrayList<MediaItem> recycles = new ArrayList();
        List<ImageItem> mRecycleImageItems;
        List<VideoItem> mRecycleVideoItems;
        // Android 11 and later fetch recycle items through l1_2 with the resolver and mode. Older
        // versions ask the DAO for records newer than fifteen days ago, which requires source to
        // be a MediaItemDao or the cast throws ClassCastException.
        if (StorageUtil.isAndroid11OrLater()) {
            mRecycleImageItems = l1_2.r(contentResolver, true, mode);
            mRecycleVideoItems = l1_2.t(contentResolver, true, mode);
        } else {
            long time = DateFormatter.getFifteenDaysAgoMillis();
            MediaItemDao dao = (MediaItemDao) source;
            mRecycleImageItems = dao.getRecycledImages(time);
            mRecycleVideoItems = dao.getRecycledVideos(DateFormatter.getFifteenDaysAgoMillis());
        }
        recycles.addAll(mRecycleImageItems);
        recycles.addAll(mRecycleVideoItems);
        Collections.sort(recycles, MediaItem.DEFAULT_ORDER.getComparator());
        // Each recycle item feeds allBucket with previews and lists, and imageBucket with counts
        // only.
        for (MediaItem recycle : recycles) {
            addToBucket(recycle, allBucket, true);
            addToBucket(recycle, imageBucket, false);
        }

        imageBucket.formatSize();
        screenshotBucket.formatSize();
        largeVideoBucket.formatSize();
        allBucket.formatSize();
        downloadBucket.formatSize();

        // The list order is screenshots, large videos, recycle items, downloads; the image summary
        // is returned separately as the Pair's first value.
        List<CleanItem> otherCleanItems = new ArrayList();
        otherCleanItems.add(screenshotBucket.copy());
        otherCleanItems.add(largeVideoBucket.copy());
        otherCleanItems.add(allBucket.copy());
        otherCleanItems.add(downloadBucket.copy());

        if (listener != null) {
            listener.onComplete();
        }
        return new Pair(imageBucket.copy(), otherCleanItems);
    }

    /**
     * An ImageItem bumps imageSize and a VideoItem bumps videoSize; any other type bumps neither.
     * In every case orientation is added to totalFileSize.
     */
    public final void addToBucket(MediaItem item, CleanItem bucket, boolean isCollectItems) {
        if (item instanceof ImageItem) {
            bucket.imageSize += 1;
        } else if (item instanceof VideoItem) {
            bucket.videoSize += 1;
        }
        bucket.totalFileSize += item.orientation;
        if (!isCollectItems) {
            return;
        }

        // 最多保留4个预览项
        if (bucket.mediaList.size() < 4) {
            bucket.mediaList.add(item);
        }

        // The list returned by bucketItems is used directly, so it must not be null, and the
        // binary search relies on it staying sorted by DEFAULT_ORDER.
        Integer itemId = bucket.itemId;
        List<MediaItem> albumItems = bucketItems.get(itemId);
        if (albumItems.isEmpty()) {
            albumItems.add(item);
        } else {
            // binarySearch returns -(insertion point) - 1 when the item is absent, so -3 inserts
            // at index 2; a non-negative result means an equal item is already present, and it is
            // not added again.
            int index = Collections.binarySearch(albumItems, item, MediaItem.DEFAULT_ORDER.getComparator());
            if (index < 0) {
                albumItems.add(Math.abs(index) - 1, item);
            }
        }
    }
}
