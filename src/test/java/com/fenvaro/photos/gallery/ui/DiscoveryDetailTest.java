package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
        // the media loaded and their places looked up
        ScreenHost.waitFor(() -> !SimpleMediaRepository.getInstance(activity).shouldPreloadData()
                && settings.GallerySettings.getInstance(activity).getGeoProcessingSuccessSp());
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

    /** The platform's geocoder on a phone that is online: it finds every point in Lyon. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class LyonGeocoder {
        @org.robolectric.annotation.Implementation
        protected static boolean isPresent() {
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            android.location.Address lyon = new android.location.Address(java.util.Locale.FRANCE);
            lyon.setAddressLine(0, "Place Bellecour, 69002 Lyon");
            lyon.setLocality("Lyon");
            return Collections.singletonList(lyon);
        }
    }

    /**
     * From the launcher, on a phone and on a small screen, with ten light photos taken in Lyon this day four years
     * ago: a finger's drags on the Discovery page bring each of its parts whole into view (the buttons, the year's
     * cover and counts, its More, the memory of this day, the "Stories" title and the place memory below it), the
     * "Stories" title reading like the Time title (as far in, as large, bold); each
     * memory shows its cover with its title readable on it, and a finger's tap on it opens its page, headed by its
     * title once.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = LyonGeocoder.class)
    public void eachPartOfTheDiscoveryTabIsReachedAndATouchedMemoryHeadsItsPageWithItsTitleOnce() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        int light = android.graphics.Color.rgb(240, 216, 144);
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -4);
        for (int i = 0; i < 10; i++) {
            then.set(Calendar.HOUR_OF_DAY, 8 + i);
            java.io.File photo = app.editor.EditorTestBase.writePhoto("m" + i + ".jpg", light);
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(photo);
            exif.setLatLong(45.76, 4.83);
            exif.saveAttributes();
            photo.setLastModified(then.getTimeInMillis());
            MediaStoreStandIn.addFile(RuntimeEnvironment.getApplication().getContentResolver(), photo);
        }
        StringBuilder faults = new StringBuilder();
        for (String screen : new String[]{"w360dp-h640dp-xxhdpi", "w320dp-h470dp-mdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            if (home != null) {
                home.pause().stop().destroy();
            }
            HomeActivity activity = openDiscovery();
            RecyclerView memories = activity.findViewById(R.id.rv_time_list);
            RecyclerView years = activity.findViewById(R.id.rv_time);
            // the place memory (last, after its "Stories" title) comes once the photos' place is looked up
            int story = 2;
            ScreenHost.waitFor(() -> memories.getAdapter().getItemCount() == story + 1 && years.getChildCount() > 0
                    && memories.getAdapter().getItemViewType(story) == 4 && memories.getAdapter().getItemViewType(story - 1) == 5);
            View year = years.getChildAt(0);
            View stories = memories.getLayoutManager().findViewByPosition(story - 1);
            assertTrue(screen + " no room for the place memory", memories.getLayoutManager().findViewByPosition(story) != null);
            for (View part : new View[]{activity.findViewById(R.id.btn_filmstrip), year.findViewById(R.id.img_cover),
                    year.findViewById(R.id.tv_title), year.findViewById(R.id.tv_subtitle), activity.findViewById(R.id.time_more),
                    memories.getChildAt(0).findViewById(R.id.view_switcher), stories.findViewById(R.id.time_title_txt),
                    memories.getLayoutManager().findViewByPosition(story).findViewById(R.id.view_switcher)}) {
                String fault = reach(part) + (part instanceof TextView ? app.editor.EditorTestBase.unread("", part) : "");
                faults.append(fault.isEmpty() ? "" : screen + " " + fault + "\n");
            }
            // the "Stories" title reads like the page's Time title: its word starts where that one's does, as large and bold
            TextView time = (TextView) ((ViewGroup) activity.findViewById(R.id.tv_title_time_layout)).getChildAt(0);
            TextView storiesTitle = stories.findViewById(R.id.time_title_txt);
            int[] t = new int[2], s = new int[2];
            time.getLocationInWindow(t);
            storiesTitle.getLocationInWindow(s);
            String look = (t[0] + time.getTotalPaddingLeft()) + "px " + time.getTextSize() + "px " + time.getTypeface().isBold();
            String storiesLook = (s[0] + storiesTitle.getTotalPaddingLeft() + (int) storiesTitle.getLayout().getLineLeft(0)) + "px "
                    + storiesTitle.getTextSize() + "px " + (storiesTitle.getTypeface() != null && storiesTitle.getTypeface().isBold());
            faults.append(storiesLook.equals(look) ? "" : screen + " Stories title " + storiesLook + ", Time title " + look + "\n");
            // a tap on the Discovery tab again brings the page, scrolled down to the memory, back to its top
            View discovery = (View) activity.findViewById(R.id.memory_top_layout).getParent().getParent();
            ScreenHost.tap(activity.findViewById(R.id.home_nav_item_3));
            android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    discovery.getWidth(), discovery.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            for (int f = 0; f < 100 && discovery.getScrollY() != 0; f++) { // the window's frames draw the smooth scroll
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                discovery.getRootView().draw(frame);
            }
            faults.append(discovery.getScrollY() == 0 ? "" : screen + " the page stays at " + discovery.getScrollY() + " after a tap on its tab\n");
            for (int row : new int[]{0, story}) {
                View memory = memories.getLayoutManager().findViewByPosition(row);
                View cover = memory.findViewById(R.id.view_switcher);
                faults.append(reach(cover));
                ImageView picture = memory.findViewById(R.id.image_cover);
                if (picture.getHeight() > 0) { // the picture is loaded at the size it is shown
                    ScreenHost.waitFor(() -> picture.getDrawable() != null);
                }
                View window = activity.getWindow().getDecorView();
                window.requestLayout();
                shadowOf(Looper.getMainLooper()).idle();
                android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);
                window.draw(new android.graphics.Canvas(shot));
                int[] at = new int[2];
                cover.getLocationInWindow(at);
                int middle = shot.getPixel(at[0] + cover.getWidth() / 2, at[1] + cover.getHeight() / 2);
                if (Math.abs(android.graphics.Color.green(middle) - 216) > 8) {
                    faults.append(screen).append(" cover ").append(row).append(' ').append(Integer.toHexString(middle)).append('\n');
                }
                TextView title = memory.findViewById(R.id.tv_title);
                faults.append(app.editor.EditorTestBase.unread(screen + " title", title));
                ScreenHost.tap(cover);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
                if (!(page instanceof TimeDetailFragment)) {
                    faults.append(screen).append(" the page of '").append(title.getText()).append("' did not open\n");
                    continue;
                }
                RecyclerView grid = page.requireView().findViewById(R.id.media_item_recycler_view);
                ScreenHost.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0) instanceof TimeDetailHeader);
                assertEquals(screen + " " + title.getText(), 1, shown(grid.getChildAt(0), title.getText().toString()));
                activity.getOnBackPressedDispatcher().onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("", faults.toString());
    }

    /**
     * Drags the page under a finger until the part lies whole in view; "" when it does, its words unbroken, else
     * what is wrong.
     */
    private static String reach(View part) {
        View page = part;
        while (!(page instanceof androidx.core.widget.NestedScrollView) && page.getParent() instanceof View) {
            page = (View) page.getParent();
        }
        android.graphics.Rect seen = new android.graphics.Rect();
        int slop = android.view.ViewConfiguration.get(page.getContext()).getScaledTouchSlop();
        for (int i = 0; i < 10 && !(part.getGlobalVisibleRect(seen) && seen.height() == part.getHeight()); i++) {
            int[] p = new int[2], v = new int[2];
            page.getLocationInWindow(p);
            part.getLocationInWindow(v);
            // how far the finger moves the page up: the part's bottom to the page's, or its top to the page's (and the
            // finger's slop before the page follows it, twice over)
            int by = v[1] + part.getHeight() > p[1] + page.getHeight() ? v[1] + part.getHeight() - p[1] - page.getHeight() + 2 * slop : v[1] - p[1] - 2 * slop;
            by = Math.max(-page.getHeight() / 2, Math.min(page.getHeight() / 2, by));
            float x = p[0] + page.getWidth() / 2f, y = p[1] + page.getHeight() * (by > 0 ? 0.75f : 0.25f);
            View root = page.getRootView();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, step * 50, android.view.MotionEvent.ACTION_MOVE, x, y - by * step / 10f, 0));
            }
            // the finger rests before it lifts, so the page does not fling on
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_MOVE, x, y - by, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, x, y - by, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        String name = part.getResources().getResourceEntryName(part.getId());
        if (!part.getGlobalVisibleRect(seen) || seen.width() != part.getWidth() || seen.height() != part.getHeight()
                || part.getWidth() == 0 || part.getHeight() == 0) {
            return name + " " + part.getWidth() + "x" + part.getHeight() + " seen " + seen.toShortString();
        }
        if (part instanceof TextView) {
            TextView words = (TextView) part;
            float needed = android.text.Layout.getDesiredWidth(words.getText(), words.getPaint());
            if (words.getLayout().getLineCount() != 1 || needed > words.getWidth() - words.getTotalPaddingLeft() - words.getTotalPaddingRight()
                    || words.getLayout().getHeight() > words.getHeight() - words.getTotalPaddingTop() - words.getTotalPaddingBottom()) {
                return name + " '" + words.getText() + "' needs " + needed + " px in " + words.getWidth() + "x" + words.getHeight();
            }
        }
        return "";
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
