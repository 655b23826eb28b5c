package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.widget.TimeDetailHeader;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.data.TimeItem;
import app.model2.EditorItemInfo;
import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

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
    private org.robolectric.android.controller.ActivityController<HomeActivity> home;

    @After
    public void clearHub() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        // the page's observers go with its screen; only then the hub the test posted to is cleared
        if (host != null) {
            host.pause().stop().destroy();
            TimeGlobals.title.setValue(null);
            TimeGlobals.timeItem.setValue(null);
            TimeGlobals.mediaList.setValue(null);
        }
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

    private HomeActivity openDiscovery() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        ScreenHost.waitFor(() -> !SimpleMediaRepository.getInstance(activity).shouldPreloadData());
        activity.findViewById(R.id.home_nav_item_3).performClick();
        ScreenHost.waitFor(() -> activity.findViewById(R.id.rv_time_list) != null);
        return activity;
    }

    private static int shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    @Test
    public void aMemoryTappedOnTheDiscoveryTabHeadsItsPageWithItsTitleOnce() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // ten photos of this day four years ago make the "On this day" memory
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -4);
        for (int i = 0; i < 10; i++) {
            then.set(Calendar.HOUR_OF_DAY, 8 + i);
            ScreenHost.addGif("Then", "m" + i + ".gif", then.getTimeInMillis());
        }
        HomeActivity activity = openDiscovery();
        RecyclerView memories = activity.findViewById(R.id.rv_time_list);
        ScreenHost.waitFor(() -> memories.getChildCount() > 0);
        memories.getChildAt(0).findViewById(R.id.view_switcher).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue(page instanceof TimeDetailFragment);
        RecyclerView grid = page.requireView().findViewById(R.id.media_item_recycler_view);
        ScreenHost.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0) instanceof TimeDetailHeader);
        assertEquals(1, shown(grid.getChildAt(0), activity.getString(R.string.cgallery_time_past_today)));
    }

    @Test
    public void thePlacesMorePageOpensAndTheLooperGoesIdle() {
        HomeActivity activity = openDiscovery();
        // With nothing on the device the page's empty view shows its words.
        View empty = activity.findViewById(R.id.empty_layout);
        ScreenHost.waitFor(empty::isShown);
        assertEquals(1, shown(empty, activity.getString(R.string.cgallery_no_photos)));
        activity.findViewById(R.id.location_more).performClick();
        // the page's gift icon pulses on and on; between pulses nothing is left to run
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100_000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue(page instanceof TimeLocationMoreFragment);
        assertTrue(page.isResumed());
    }
}
