package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeAdapter;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeGlobals;
import com.fenvaro.photos.gallery.ui.fragment.time.detail.TimeDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.data.TimeItem;
import app.model2.EditorItemInfo;

/**
 * A memory opened from the Discovery tab shows a header row for it (its title and the memory
 * itself) and then its media in the gallery's order; the memories list answers a plain row for a
 * position it does not hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiscoveryDetailTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    private org.robolectric.android.controller.ActivityController<ScreenHost> host;

    @After
    public void clearHub() {
        // the page's observers go with its screen; only then the shared hub is cleared
        if (host != null) {
            host.pause().stop().destroy();
        }
        TimeGlobals.title.setValue(null);
        TimeGlobals.timeItem.setValue(null);
        TimeGlobals.mediaList.setValue(null);
    }

    @Test
    public void memoryDetailShowsHeaderThenItsMedia() {
        ImageItem first = new ImageItem(1);
        first.dateAdded = 1_600_000_000_000L;
        ImageItem last = new ImageItem(2);
        last.dateAdded = 1_700_000_000_000L;
        VideoItem video = new VideoItem(3);
        video.dateAdded = 1_650_000_000_000L;
        List<MediaItem> media = new ArrayList<>(Arrays.<MediaItem>asList(first, last, video));
        TimeItem memory = new TimeItem(3, media, "Summer", new ArrayList<>(), last.dateAdded);

        host = Robolectric.buildActivity(ScreenHost.class).setup();
        TimeDetailFragment detail = new TimeDetailFragment();
        host.get().showPage(detail);
        // what DetailActionDispatcher.openTimeSection posts before it shows the page
        TimeGlobals.title.setValue("Summer");
        TimeGlobals.timeItem.setValue(memory);
        TimeGlobals.mediaList.setValue(media);
        shadowOf(Looper.getMainLooper()).idle();

        List<?> rows = detail.getAdapter().getCurrentList();
        assertEquals(4, rows.size());
        assertTrue(rows.get(0) instanceof EditorItemInfo);
        EditorItemInfo header = (EditorItemInfo) rows.get(0);
        assertEquals("Summer", header.title);
        assertSame(memory, header.info);
        List<MediaItem> sorted = new ArrayList<>(media);
        Collections.sort(sorted, MediaItem.DEFAULT_ORDER);
        assertEquals(sorted, rows.subList(1, 4));
    }

    @Test
    public void memoriesListTypesRowsByItemType() {
        ArrayList<TimeItem> items = new ArrayList<>();
        items.add(new TimeItem(5, new ArrayList<>(), "Stories", new ArrayList<>(), 0L));
        TimeAdapter adapter = new TimeAdapter(null, items, new com.fenvaro.lib.photos.editor.view.DetailActionDispatcher(1, new androidx.fragment.app.Fragment()));
        assertEquals(5, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(1, adapter.getItemCount());
    }
}
