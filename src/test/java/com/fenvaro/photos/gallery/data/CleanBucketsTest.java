package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.data.CleanItem;
import app.data.ImageItemCreator;
import app.data.VideoItemFactory;
import app.gallery.dao.AppMediaDao;
import app.media2.AlbumInfoHolder;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The clean buckets (the Albums tab's cleaner row and the Clean screen) on files the stand-in
 * MediaStore holds: screenshots, videos of 50 MB and more, downloaded videos, and the system
 * trash; expired trash is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CleanBucketsTest {

    private static File bigFile(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    @Test
    public void bucketsCountScreenshotsLargeVideosDownloadsAndTrash() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File root = MediaStoreStandIn.storageRoot();
        MediaScanTest.writePng(new File(root, "Pictures/Screenshots/s1.png"), 100, 200, 1_700_000_000_000L);
        MediaScanTest.writePng(new File(root, "DCIM/Screenshots/s2.png"), 100, 200, 1_700_000_100_000L);
        MediaScanTest.writePng(new File(root, "DCIM/Camera/keep.png"), 100, 200, 1_700_000_200_000L);
        MediaScanTest.writeMp4(new File(root, "Download/d.mp4"), 320, 240, 1_000);
        bigFile(new File(root, "Movies/big.mp4"), 52_428_800L);
        MediaScanTest.writeMp4(new File(root, "Movies/small.mp4"), 320, 240, 1_000);
        MediaStoreStandIn.fillFromFolder(resolver, root);

        // Two images in the system trash: one expires in 10 days, one expired 3 days ago.
        Uri trashed = MediaStoreStandIn.addFile(resolver, MediaScanTest.writePng(new File(root, "Pictures/t.png"), 10, 10, 1_600_000_000_000L));
        Uri expired = MediaStoreStandIn.addFile(resolver, MediaScanTest.writePng(new File(root, "Pictures/x.png"), 10, 10, 1_600_000_000_000L));
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put("is_trashed", 1);
        values.put("date_expires", now + 10 * 86400);
        resolver.update(trashed, values, null, null);
        values.put("date_expires", now - 3 * 86400);
        resolver.update(expired, values, null, null);

        List<ImageItem> images = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, null)) {
            while (cursor.moveToNext()) {
                images.add(ImageItemCreator.fromCursor(cursor, false));
            }
        }
        List<VideoItem> videos = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.projection, null, null, null)) {
            while (cursor.moveToNext()) {
                videos.add(VideoItemFactory.fromCursor(cursor, false));
            }
        }
        assertEquals(3, images.size());
        assertEquals(3, videos.size());

        AppMediaDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class, "cgallery-db").allowMainThreadQueries().build();
        AppMediaDao dao = database.mediaDao();
        Pair<CleanItem, List<CleanItem>> result = new AlbumInfoHolder(resolver, dao).collect(2, images, videos, null);
        database.close();

        List<CleanItem> buckets = result.getSecond();
        CleanItem screenshots = buckets.get(0);
        CleanItem largeVideos = buckets.get(1);
        CleanItem trash = buckets.get(2);
        CleanItem downloads = buckets.get(3);
        assertEquals(2, screenshots.imageSize);
        assertEquals(2, screenshots.mediaList.size());
        assertEquals(1, largeVideos.videoSize);
        assertEquals(52_428_800L, largeVideos.totalFileSize);
        assertEquals(1, downloads.videoSize);
        assertEquals(1, trash.imageSize);
        assertTrue(((ImageItem) trash.mediaList.get(0)).filePath.endsWith("t.png"));

        // The total counts every cleanable item once: 2 screenshots, the big and the downloaded
        // video, and the trashed image.
        CleanItem total = result.getFirst();
        assertEquals(3, total.imageSize);
        assertEquals(2, total.videoSize);
        assertEquals("MB", total.unit);
    }
}
