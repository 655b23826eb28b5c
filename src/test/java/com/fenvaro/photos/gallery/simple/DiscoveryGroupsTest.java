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

import app.data.BaseMediaItem;
import app.data.SimpleMediaItem;
import app.data.TimeLocationHeader;
import timegroup.TimeItemLoader;

/**
 * The rules the Discovery and grid lists rest on: media grouped by the year it was taken (newest
 * year first, newest item as cover, counts and sizes per group), and the ad slot put after every
 * stepLength full rows of the grid.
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
}
