package com.fenvaro.photos.gallery.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvaro.photos.gallery.common.lib.viewmodel.StepItemListKt;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import android.content.Context;

import androidx.room.Room;

import app.data.BaseMediaItem;
import app.data.SimpleMediaItem;
import app.data.TimeItem;
import app.data.TimeLocationHeader;
import app.gallery.dao.AppMediaDao;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;
import app.ui.cache.CacheHandler;
import org.robolectric.RuntimeEnvironment;
import location.LocationItemLoader;
import timegroup.TimeItemLoader;

/**
 * The rules the Discovery and grid lists rest on: media grouped by the year it was taken (newest
 * year first, newest item as cover, counts and sizes per group), the memories (a run of at least
 * 10 items taken at one place with under two days between neighbours), and the ad slot put after
 * every stepLength full rows of the grid.
 * Also: media with an address grouped by place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiscoveryGroupsTest {

    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static <T extends MediaItem> T item(T item, long taken, String storedYear, int size) {
        item.dateAdded = taken;
        item.path = storedYear;
        item.orientation = size;
        return item;
    }

    @Test
    public void timeGroupsFollowTheYearTaken() {
        ImageItem old = item(new ImageItem(1), time(2021, 3, 4), "2021", 100);
        ImageItem newest = item(new ImageItem(2), time(2023, 8, 1), "2023", 200);
        // no stored year yet: the year comes from the date taken
        ImageItem unscanned = item(new ImageItem(3), time(2021, 12, 30), null, 300);
        VideoItem video = item(new VideoItem(4), time(2023, 1, 9), "2023", 400);

        ArrayList<TimeLocationItem> groups = new TimeItemLoader(
                Arrays.<MediaItem>asList(old, newest, unscanned), Arrays.<MediaItem>asList(video)).load();

        assertEquals(2, groups.size());
        TimeLocationItem first = groups.get(0);
        assertEquals("2023", first.title);
        assertEquals(0, first.type);
        assertSame(newest, first.cover);
        assertEquals(2, first.count);
        assertEquals(1, first.imageCount);
        assertEquals(1, first.videoCount);
        assertEquals(600L, first.fileSize);
        assertEquals(Arrays.asList(newest, video), first.mediaList);

        TimeLocationItem second = groups.get(1);
        assertEquals("2021", second.title);
        assertSame(unscanned, second.cover);
        assertEquals(Arrays.asList(unscanned, old), second.mediaList);
        assertEquals(400L, second.fileSize);
    }

    @Test
    public void adSlotFollowsEveryStepOfFullRows() {
        List<BaseMediaItem> list = new ArrayList<>();
        list.add(new TimeLocationHeader(0, false, 0));
        for (int i = 0; i < 7; i++) {
            list.add(item(new ImageItem(10 + i), time(2022, 1, 1 + i), "2022", 1));
        }
        // steps of 1 row of 3 cells: a slot after cells 3 and 6, none after the short last row
        ArrayList<BaseMediaItem> result = StepItemListKt.stepItemList(1, 3, list);
        assertEquals(list.size() + 2, result.size());
        assertTrue(result.get(4) instanceof SimpleMediaItem);
        assertTrue(result.get(8) instanceof SimpleMediaItem);
        assertTrue(result.get(9) instanceof ImageItem);

        // a header ends a partly filled row, so its cells count as a whole row
        List<BaseMediaItem> split = new ArrayList<>();
        split.add(list.get(1));
        split.add(new TimeLocationHeader(0, false, 0));
        split.add(list.get(2));
        split.add(list.get(3));
        ArrayList<BaseMediaItem> splitResult = StepItemListKt.stepItemList(2, 2, split);
        assertEquals(5, splitResult.size());
        assertTrue(splitResult.get(4) instanceof SimpleMediaItem);

        // no step or no span leaves the list as it is
        assertEquals(list, StepItemListKt.stepItemList(0, 3, list));
    }

    @Test
    public void memoriesAreRunsOfTenAtOnePlace() {
        Context context = RuntimeEnvironment.getApplication();
        AppMediaDatabase database = Room.inMemoryDatabaseBuilder(context, AppMediaDatabase.class).allowMainThreadQueries().build();
        AppMediaDao dao = database.mediaDao();
        int id = 1;
        // Lyon: 12 photos a day apart make one memory; 3 more a month later are too few
        for (int day = 1; day <= 12; day++) {
            dao.insertImage(placed(id++, "Lyon", time(2022, 6, day)));
        }
        for (int day = 1; day <= 3; day++) {
            dao.insertImage(placed(id++, "Lyon", time(2022, 8, day)));
        }
        // Nice: 12 photos three days apart never form a run
        for (int i = 0; i < 12; i++) {
            dao.insertImage(placed(id++, "Nice", time(2022, 1, 1) + i * 3L * 86400000L));
        }

        ArrayList<TimeItem> sections = new CacheHandler(dao).buildSearchSections(0);
        database.close();

        // the header row, then the one memory
        assertEquals(2, sections.size());
        assertEquals(5, sections.get(0).itemType);
        TimeItem memory = sections.get(1);
        assertEquals(4, memory.itemType);
        assertEquals(12, memory.data.size());
        for (MediaItem item : memory.data) {
            assertEquals("Lyon", item.albumName);
        }
    }

    @Test
    public void locationGroupsGatherPlacedMediaByPlace() {
        Context context = RuntimeEnvironment.getApplication();
        AppMediaDatabase database = Room.inMemoryDatabaseBuilder(context, AppMediaDatabase.class).allowMainThreadQueries().build();
        AppMediaDao dao = database.mediaDao();
        dao.insertImage(item(placed(1, "Lyon", 0), time(2021, 3, 1), "2021", 100));
        dao.insertImage(placed(2, "Nice", time(2022, 5, 1)));
        VideoItem video = item(new VideoItem(3), time(2023, 7, 1), "2023", 50);
        video.filePath = "/sdcard/DCIM/Camera/3.mp4";
        video.tag = "Lyon address";
        video.albumName = "Lyon";
        dao.insertVideo(video);
        // an address with no locality joins no group
        dao.insertImage(placed(4, null, time(2024, 1, 1)));

        ArrayList<TimeLocationItem> groups = new LocationItemLoader(dao).load();
        database.close();

        // groups in the order of their newest item, which is the cover
        assertEquals(2, groups.size());
        TimeLocationItem lyon = groups.get(0);
        assertEquals("Lyon", lyon.title);
        assertEquals(1, lyon.type);
        assertEquals(3, lyon.cover.mediaId);
        assertEquals(2, lyon.count);
        assertEquals(1, lyon.imageCount);
        assertEquals(1, lyon.videoCount);
        assertEquals(150L, lyon.fileSize);
        assertEquals("Nice", groups.get(1).title);
        assertEquals(1, groups.get(1).mediaList.size());
    }

    private static ImageItem placed(int id, String locality, long taken) {
        ImageItem item = new ImageItem(id);
        item.dateAdded = taken;
        item.filePath = "/sdcard/DCIM/Camera/" + id + ".jpg";
        item.tag = locality + " address";
        item.albumName = locality;
        return item;
    }
}
