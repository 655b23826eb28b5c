package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import app.data.ImageItemCreator;
import app.data.VideoItemFactory;
import app.gallery.dao.AppMediaDao;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The data layer on files the stand-in MediaStore holds: the scan (ImageItem.PROJECTION, newest
 * taken first, ImageItemCreator / VideoItemFactory) reads each file's real size, dimensions and
 * date, and the rows survive a round trip through the Room database "cgallery-db".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaScanTest {
    private ContentResolver resolver;
    private AppMediaDatabase database;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        database = Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db").allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        database.close();
    }

    static File writeJpeg(File file, int width, int height, String dateTaken) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0xFFD8);
        // baseline frame header, one grey component
        out.writeShort(0xFFC0);
        out.writeShort(11);
        out.writeByte(8);
        out.writeShort(height);
        out.writeShort(width);
        out.writeByte(1);
        out.writeByte(1);
        out.writeByte(0x11);
        out.writeByte(0);
        out.writeShort(0xFFD9);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(bytes.toByteArray());
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, dateTaken);
        exif.saveAttributes();
        return file;
    }

    static File writePng(File file, int width, int height, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            out.writeInt(13);
            out.writeBytes("IHDR");
            out.writeInt(width);
            out.writeInt(height);
            out.write(new byte[]{8, 6, 0, 0, 0});
            out.writeInt(0);
        }
        file.setLastModified(modified);
        return file;
    }

    static File writeMp4(File file, int width, int height, long durationMs) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0); // version + flags
        m.writeInt(0);
        m.writeInt(0);
        m.writeInt(1000); // timescale
        m.writeInt((int) durationMs);
        m.write(new byte[80]);
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.write(new byte[76]);
        t.writeInt(width << 16);
        t.writeInt(height << 16);
        byte[] tkhdBox = box("tkhd", tkhd.toByteArray());
        byte[] moov = box("moov", concat(box("mvhd", mvhd.toByteArray()), box("trak", tkhdBox)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes()));
            out.write(moov);
        }
        return file;
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length + 8);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private List<ImageItem> scanImages() {
        List<ImageItem> items = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, "datetaken DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                items.add(ImageItemCreator.fromCursor(cursor, false));
            }
        }
        return items;
    }

    @Test
    public void scanReadsRealFilesNewestFirstAndKeepsThemInTheDatabase() throws IOException {
        File root = MediaStoreStandIn.storageRoot();
        File older = writeJpeg(new File(root, "DCIM/Camera/older.jpg"), 640, 480, "2021:03:04 10:00:00");
        File newer = writeJpeg(new File(root, "DCIM/Camera/newer.jpg"), 320, 200, "2023:07:08 09:30:00");
        File shot = writePng(new File(root, "Pictures/Screenshots/shot.png"), 1080, 2340, 1_600_000_000_000L);
        File clip = writeMp4(new File(root, "Movies/clip.mp4"), 1920, 1080, 4_500);
        assertEquals(4, MediaStoreStandIn.fillFromFolder(resolver, root));

        List<ImageItem> images = scanImages();
        assertEquals(3, images.size());
        ImageItem first = images.get(0);
        assertEquals(newer.getAbsolutePath(), first.filePath);
        assertEquals(320, first.width);
        assertEquals(200, first.height);
        assertEquals((int) newer.length(), first.orientation);
        assertEquals("Camera", first.mimeType2);
        assertEquals(older.getAbsolutePath(), images.get(1).filePath);
        assertEquals(shot.getAbsolutePath(), images.get(2).filePath);
        assertEquals(1_600_000_000_000L, images.get(2).dateAdded);
        assertTrue(first.dateAdded > images.get(1).dateAdded);

        List<VideoItem> videos = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.projection, null, null, "datetaken DESC")) {
            while (cursor.moveToNext()) {
                videos.add(VideoItemFactory.fromCursor(cursor, false));
            }
        }
        assertEquals(1, videos.size());
        assertEquals(4_500L, videos.get(0).duration);
        assertEquals("1920x1080", videos.get(0).resolution);

        AppMediaDao dao = database.mediaDao();
        for (ImageItem image : images) {
            dao.insertImage(image);
        }
        dao.insertVideo(videos.get(0));
        ArrayList<MediaItem> stored = dao.getAllImages();
        assertEquals(3, stored.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(images.get(i), stored.get(i));
        }
        assertEquals(videos.get(0).resolution, ((VideoItem) dao.getAllVideos().get(0)).resolution);

        // The default order agrees with the scan's SQL order.
        ArrayList<MediaItem> resorted = new ArrayList<>(stored);
        Collections.reverse(resorted);
        Collections.sort(resorted, MediaItem.DEFAULT_ORDER.comparator());
        assertEquals(stored, resorted);
    }

    @Test
    public void recycledAndPrivateRowsLeaveTheTimelineButStayCounted() throws IOException {
        File root = MediaStoreStandIn.storageRoot();
        writeJpeg(new File(root, "DCIM/Camera/a.jpg"), 10, 10, "2022:01:01 00:00:00");
        writeJpeg(new File(root, "DCIM/Camera/b.jpg"), 10, 10, "2022:01:02 00:00:00");
        writeJpeg(new File(root, "DCIM/Camera/c.jpg"), 10, 10, "2022:01:03 00:00:00");
        MediaStoreStandIn.fillFromFolder(resolver, root);
        List<ImageItem> images = scanImages();
        AppMediaDao dao = database.mediaDao();
        for (ImageItem image : images) {
            dao.insertImage(image);
        }
        ImageItem recycled = images.get(0);
        recycled.inPrivate = true;
        recycled.dateTakenOffset = 5_000L;
        dao.updateImage(recycled);
        ImageItem hidden = images.get(1);
        hidden.inTrash = true;
        dao.updateImage(hidden);

        ArrayList<MediaItem> timeline = dao.getAllImages();
        assertEquals(1, timeline.size());
        assertEquals(images.get(2).mediaId, ((ImageItem) timeline.get(0)).mediaId);
        assertEquals(1, dao.countRecycledImages(4_999L));
        assertEquals(0, dao.countRecycledImages(5_000L));
        assertTrue(dao.getImage(recycled.mediaId).inPrivate);

        dao.deleteImage(recycled);
        assertEquals(null, dao.getImage(recycled.mediaId));
        assertFalse(dao.getImage(hidden.mediaId) == null);
    }

    @Test
    public void deletingThroughTheItemRemovesRowAndFile() throws IOException {
        File root = MediaStoreStandIn.storageRoot();
        File file = writeJpeg(new File(root, "DCIM/Camera/gone.jpg"), 10, 10, "2022:01:01 00:00:00");
        MediaStoreStandIn.fillFromFolder(resolver, root);
        ImageItem item = scanImages().get(0);
        assertNotNull(item);
        assertTrue(item.accept(resolver));
        assertFalse(file.exists());
        assertTrue(scanImages().isEmpty());
    }
}
