package gallery.slideshow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailHolder;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drives the slide show over the items of the detail page's ViewPager2.
 */
public final class SlideShowPlayer {

    /**
     * The interval is copied into intervalMillis at construction, so a later settings change
     * affects a new player only. Order and loop flags are read on every nextIndex call.
     */
    public final SlideShowSettings settings;
    public final ViewPager2 viewPager;
    public final DetailHolder listener;

    /**
     * Source data information.
     */
    public final List<MediaItem> dataList;
    public final ArrayList<Integer> imageIndexes;
    public final ArrayList<Integer> videoIndexes;
    public final ArrayList<Integer> allIndexes;

    /**
     * Whether slide show is playing.
     */
    public boolean isPlaying;

    /**
     * Whether slide show playing is paused.
     */
    public boolean isPaused;

    /**
     * The time interval for slide show playing. (Unit: millis)
     */
    public final long intervalMillis;
    public final Handler handler;
    public final Runnable advanceRunnable;

    public SlideShowPlayer(
            SlideShowSettings settings,
            ViewPager2 viewPager,
            List<MediaItem> dataList,
            DetailHolder holder
    ) {
        this.settings = settings;
        this.viewPager = viewPager;
        this.dataList = dataList;
        listener = holder;

        // Init index data first
        // ImageItem indexes.
        imageIndexes = new ArrayList<>();
        // VideoItem indexes.
        videoIndexes = new ArrayList<>();
        // Indexes for image and video item.
        allIndexes = new ArrayList<>();
        // Must run after the three lists are created. Call it again whenever dataList changes, or
        // the indexes will point at stale positions.
        refreshIndexes();

        // Calculate real time interval for player.
        this.intervalMillis = settings.interval * 1000L;
        this.handler = new Handler(Looper.getMainLooper());
        // Each tick moves the pager to the next item the settings allow and schedules the next
        // tick; with no next item the show stops.
        this.advanceRunnable = new Runnable() {
            @Override
            public void run() {
                ArrayList<Integer> list;
                if (settings.containImage && !settings.containVideo) {
                    list = imageIndexes;
                } else if (settings.containVideo && !settings.containImage) {
                    list = videoIndexes;
                } else {
                    list = allIndexes;
                }
                int next = nextIndex(list);
                if (next < 0) {
                    stop();
                    return;
                }
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, intervalMillis);
            }
        };
    }

    /**
     * Rebuilds the image, video and combined index lists from dataList.
     */
    public synchronized void refreshIndexes() {
        imageIndexes.clear();
        videoIndexes.clear();
        allIndexes.clear();
        int count = dataList.size();

        for (int i = 0; i < count; i++) {
            allIndexes.add(i);
            MediaItem item = dataList.get(i);
            // Items that are neither images nor videos appear only in allIndexes.
            if (item instanceof ImageItem) {
                imageIndexes.add(i);
            } else if (item instanceof VideoItem) {
                videoIndexes.add(i);
            }
        }
    }

    /**
     * Find the index of next item to play from list.
     *
     * @param list The operating dataList.
     * @return The index at dataList, or -1 if there is no next item.
     */
    public synchronized int nextIndex(ArrayList<Integer> list) {
        if (list.isEmpty()) return -1;

        int currPos = viewPager.getCurrentItem();
        // This is -1 when the current page is not in the list, for example a video page during an
        // image-only show.
        int listIndex = list.indexOf(currPos);

        if (!settings.randomOrder && settings.loop) {
            if (!settings.reversePlayback) {
                if (listIndex >= 0 && listIndex < list.size() - 1) {
                    return list.get(listIndex + 1);
                } else {
                    // Looping forward wraps the last item, or an item not in the list, back to the
                    // first.
                    return list.get(0);
                }

            } else {
                // Looping backward from the first item, or from a missing item, jumps to the last
                // item.
                return listIndex > 0 ? list.get(listIndex - 1) : list.get(list.size() - 1);
            }
        } else if (!settings.randomOrder) {
            if (!settings.reversePlayback) {
                if (listIndex >= 0 && listIndex < list.size() - 1) {
                    return list.get(listIndex + 1);
                }
            } else {
                if (listIndex > 0) {
                    return list.get(listIndex - 1);
                }
            }
            // Without looping, stepping past either end ends the show.
            return -1;
        }

        // Random order: pick an item other than the current one.
        int size = list.size();
        if (size == 1) {
            // This returns the dataList index stored at list position 0.
            return list.get(0);
        }
        if (size == 2) {
            // With two items, this alternates to whichever item is not current.
            return list.indexOf(currPos) == 0 ? list.get(listIndex + 1) : list.get(0);
        }
        Random random = new Random();
        int nextInt;
        // With three or more items, this redraws until the pick differs from the current page, so
        // the same item is never shown twice in a row.
        do {
            nextInt = random.nextInt(list.size());
        } while (list.get(nextInt) == currPos);
        return list.get(nextInt);
    }

    /**
     * Stops the slide show and cancels the pending advance.
     */
    public void stop() {
        isPlaying = false;
        isPaused = false;

        // Removes the pending advance so that no page change happens after stopping.
        handler.removeCallbacks(advanceRunnable);
        if (listener != null) {
            BaseGalleryDetailFragment fragment = listener.fragment;
            // The controller reset and the screen-on release run only while the fragment reports
            // an active slide show.
            if (!fragment.ready) {
                fragment.setFullScreen(false);
                fragment.updateBackground(false);
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        }
    }
}
