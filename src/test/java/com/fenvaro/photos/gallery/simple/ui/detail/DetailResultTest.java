package com.fenvaro.photos.gallery.simple.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder;

import event.DetailActivityFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

/**
 * The viewer's return contract (BaseDetailActivity): closing hands the grid that opened it the
 * current item (key-result-shared) and its name (args-from-fragment), and tells the grids it
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class DetailResultTest {
    private DetailActivityFinishEvent finished;

    @Subscribe
    public void onFinish(DetailActivityFinishEvent event) {
        finished = event;
    }

    private ActivityController<SelectDetailActivity> controller;

    @After
    public void clearHolder() {
        if (controller != null) controller.destroy();
        MediaLiveDataHolder.statusLiveData.setValue(null);
        MediaLiveDataHolder.errorLiveData.setValue(null);
    }

    @Test
    public void closingThePreviewReturnsTheShownItemToItsGrid() {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem(10 + i);
            item.path = "/sdcard/DCIM/Camera/IMG_" + i + ".png";
            items.add(item);
        }
        // What the picker's grid hands its preview (BaseMediaFragment.saveSelection and
        // saveScrollPosition in select mode).
        MediaLiveDataHolder.statusLiveData.setValue(items);
        MediaLiveDataHolder.errorLiveData.setValue(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDetailActivity.class)
                .putExtra("args-items", items.get(1))
                .putExtra("args-from-fragment", "SelectListFragment")
                .putExtra("args-max-select-count", 3);
        controller = Robolectric.buildActivity(SelectDetailActivity.class, intent).setup();
        SelectDetailActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.detailFragment.getCurrentIndex());

        EventBus.getDefault().register(this);
        try {
            activity.finish();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(items.get(1), result.getParcelableExtra("key-result-shared"));
        assertEquals("SelectListFragment", result.getStringExtra("args-from-fragment"));
        assertEquals("SelectListFragment", finished.fromFragment);
    }
}
