package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.data.BaseMediaItem;
import app.editor.metadata.MetadataTask;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;

import org.junit.Test;
import timeline.ResourceCache;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The Photos tab's grouping by date: MetadataTask fills each item's day/month/year titles from
 * its date taken, and the timeline puts one header before each run of equal titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimelineGroupingTest {

    private static ImageItem item(int id, int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        ImageItem image = new ImageItem(id);
        image.dateAdded = calendar.getTimeInMillis();
        return image;
    }

    private static List<MediaItem> sortedAndTitled() {
        List<MediaItem> items = new ArrayList<>();
        items.add(item(1, 2022, Calendar.DECEMBER, 31, 23));
        items.add(item(2, 2023, Calendar.MAY, 2, 8));
        items.add(item(3, 2023, Calendar.MAY, 2, 20));
        items.add(item(4, 2023, Calendar.MAY, 1, 9));
        items.add(item(5, 2023, Calendar.JUNE, 1, 0));
        Collections.sort(items, MediaItem.DEFAULT_ORDER);
        for (int mode = 0; mode < 3; mode++) {
            MetadataTask task = new MetadataTask(mode);
            task.idle = false;
            task.fillMetadata(items);
        }
        return items;
    }

    @Test
    public void headersSplitDaysMonthsAndYearsNewestFirst() {
        List<MediaItem> items = sortedAndTitled();
        assertEquals(5, items.get(0).mediaId);
        assertEquals(1, items.get(4).mediaId);

        assertCounts(new ResourceCache(items).buildTimeLine(2), 2, 1, 2, 1, 1);
        assertCounts(new ResourceCache(items).buildTimeLine(1), 1, 1, 3, 1);
        assertCounts(new ResourceCache(items).buildTimeLine(0), 0, 4, 1);

        ArrayList<BaseMediaItem> byDay = new ResourceCache(items).buildTimeLine(2);
        TimeLineGroupItem may2 = (TimeLineGroupItem) byDay.get(2);
        assertSame(items.get(1), may2.cover);
        assertEquals(items.get(1).getPath(2), may2.getPath(2));
        assertTrue(may2.getPath(2).contains("02"));
    }

    @Test
    public void emptyTimelineHasNoHeaders() {
        assertTrue(new ResourceCache(new ArrayList<MediaItem>()).buildTimeLine(2).isEmpty());
    }

    private static void assertCounts(ArrayList<BaseMediaItem> grouped, int type, int... counts) {
        List<Integer> found = new ArrayList<>();
        int items = 0;
        for (int i = 0; i < grouped.size(); i++) {
            if (grouped.get(i) instanceof TimeLineGroupItem) {
                TimeLineGroupItem header = (TimeLineGroupItem) grouped.get(i);
                found.add(header.groupCount);
                for (int j = 1; j <= header.groupCount; j++) {
                    assertEquals(header.getPath(type), grouped.get(i + j).getPath(type));
                }
            } else {
                items++;
            }
        }
        List<Integer> expected = new ArrayList<>();
        for (int count : counts) {
            expected.add(count);
        }
        assertEquals(expected, found);
        assertEquals(5, items);
    }
}
