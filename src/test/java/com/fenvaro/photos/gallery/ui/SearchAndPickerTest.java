package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.event.MediaItemPositionEvent;

import com.fenvaro.photos.gallery.common.lib.ui.picker.PickerFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import photo.gallery.editor.R;

/**
 * Search: typing opens the result page with the clear button, clearing the text closes it again.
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
}
