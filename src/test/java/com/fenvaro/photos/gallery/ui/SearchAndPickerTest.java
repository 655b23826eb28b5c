package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.event.MediaItemPositionEvent;

import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;

import photo.gallery.editor.R;
import photo.gallery.editor.stubs.MediaStoreStandIn;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * Search: typing opens the result page with the clear button, clearing the text closes it again;
 * from home, each query shows its own media and one Back leaves the page.
 * Picker: a picked item counts once, removing an item it does not hold changes nothing, OK needs
 * a pick, and the tip names what is picked for the target album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchAndPickerTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    @Test
    public void typingOpensResultsAndClearingClosesThem() {
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        SearchFragment search = new SearchFragment();
        host.showPage(search);
        EditText field = search.getView().findViewById(R.id.edt_search);

        field.setText("2023");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.showingResult);
        assertTrue(search.resultFragment instanceof SearchResultFragment);
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.btn_clear_search).getVisibility());

        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.showingResult);
        assertNull(search.resultFragment);
        assertEquals(View.GONE, search.getView().findViewById(R.id.btn_clear_search).getVisibility());
    }

    @Test
    public void pickerCountsEachPickOnce() {
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        PickerFragment picker = new PickerFragment();
        Bundle args = new Bundle();
        args.putString("key-album-name", "Trip");
        picker.setArguments(args);
        host.showPage(picker);

        ImageItem image = new ImageItem(1);
        picker.onSelectSizeChange(new MediaItemPositionEvent(0, image));
        picker.onSelectSizeChange(new MediaItemPositionEvent(0, image));
        assertEquals(1, picker.selectedItems.size());
        assertTrue(picker.mOkBtn.isEnabled());
        assertEquals(host.getString(R.string.cgallery_multi_picker_select_image, 1, "Trip"), picker.mTips.getText().toString());

        VideoItem video = new VideoItem(2);
        picker.onSelectSizeChange(new MediaItemPositionEvent(0, video));
        assertEquals(host.getString(R.string.cgallery_multi_picker_select_project, 2, "Trip"), picker.mTips.getText().toString());

        picker.onSelectSizeChange(new MediaItemPositionEvent(1, new ImageItem(9)));
        assertEquals(2, picker.selectedItems.size());

        picker.onSelectSizeChange(new MediaItemPositionEvent(1, video));
        picker.onSelectSizeChange(new MediaItemPositionEvent(1, image));
        assertTrue(picker.selectedItems.isEmpty());
        assertFalse(picker.mOkBtn.isEnabled());
        assertEquals(host.getString(R.string.cgallery_multi_picker_select_tips, "Trip"), picker.mTips.getText().toString());
    }

    private static int shownMedia(HomeActivity home) {
        View results = home.findViewById(R.id.item_search_result_container);
        RecyclerView grid = results == null ? null : results.findViewById(R.id.media_item_recycler_view);
        return grid == null ? -1 : grid.getAdapter().getItemCount();
    }

    /**
     * From the home toolbar's search icon: each query typed into the field shows its own media,
     * not those of the queries before it, and one Back after clearing the field leaves search.
     */
    @Test
    public void eachQueryShowsItsOwnMediaAndBackLeavesSearch() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ScreenHost.addGif("Trip", "a.gif", 1_600_000_000_000L);
        ScreenHost.addGif("Trip", "b.gif", 1_600_100_000_000L);
        ScreenHost.addGif("Trip", "c.gif", 1_600_200_000_000L);
        // 2025-06-15
        ScreenHost.addGif("Party", "d.gif", 1_750_000_000_000L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScreenHost.waitFor(() -> !SimpleMediaRepository.getInstance(home).shouldPreloadData());
        Toolbar toolbar = home.findViewById(R.id.cgallery_main_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = home.findViewById(R.id.edt_search);

        field.setText("Trip");
        ScreenHost.waitFor(() -> shownMedia(home) == 3);
        field.setText("2025");
        ScreenHost.waitFor(() -> shownMedia(home) == 1);
        field.setText("Trip");
        ScreenHost.waitFor(() -> shownMedia(home) == 3);

        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container));
    }
}
