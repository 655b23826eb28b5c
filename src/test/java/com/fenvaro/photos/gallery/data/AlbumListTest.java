package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.room.Room;

import app.data.ImageItemCreator;
import app.media2.AlbumInfoHolder;
import app.sort.SortManager;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;
import com.fenvaro.photos.gallery.data.processor.album.AlbumProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The Albums tab's folder rows (AlbumProcessor): one row per bucket with its newest item as cover
 * and its count; sort mode 1 orders by the pinyin of the name (a Chinese name falls among the
 * Latin ones by its reading), sort order 2 reverses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumListTest {

    private static List<String> names(Context context, List<AlbumItem> albums) {
        List<String> names = new ArrayList<>();
        for (AlbumItem album : albums) {
            names.add(album.getDisplayName(context));
        }
        return names;
    }

    @Test
    public void foldersBecomeRowsSortedByPinyinName() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        File root = MediaStoreStandIn.storageRoot();
        MediaScanTest.writePng(new File(root, "Pictures/Cat/old.png"), 10, 10, 1_600_000_000_000L);
        File newest = MediaScanTest.writePng(new File(root, "Pictures/Cat/new.png"), 10, 10, 1_600_000_300_000L);
        MediaScanTest.writePng(new File(root, "Pictures/Apple/a.png"), 10, 10, 1_600_000_100_000L);
        MediaScanTest.writePng(new File(root, "Pictures/北京/b.png"), 10, 10, 1_600_000_200_000L);
        MediaStoreStandIn.fillFromFolder(resolver, root);
        List<ImageItem> images = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, null)) {
            while (cursor.moveToNext()) {
                images.add((ImageItem) ImageItemCreator.fromCursor(cursor, false));
            }
        }
        AppMediaDatabase database = Room.inMemoryDatabaseBuilder(context, AppMediaDatabase.class).allowMainThreadQueries().build();
        AlbumProcessor processor = new AlbumProcessor(context, images, Collections.<VideoItem>emptyList(), database.mediaDao(), resolver, new AlbumInfoHolder(resolver, database.mediaDao()));

        SortManager byName = new SortManager();
        byName.albumSortMode = 1;
        List<AlbumItem> albums = processor.buildSimpleAlbumList(byName);
        assertEquals(List.of("Apple", "北京", "Cat"), names(context, albums));
        AlbumItem cat = albums.get(2);
        assertEquals(2, cat.imageCount.get());
        assertEquals(newest.getAbsolutePath(), cat.cover.filePath);

        byName.albumSortOrder = 2;
        assertEquals(List.of("Cat", "北京", "Apple"), names(context, processor.buildSimpleAlbumList(byName)));
        database.close();
    }
}
