package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.ui.fragment.clean.CleanMediaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A clean category counts as all selected only when every image and video of it is selected, and
 * never while nothing is selected, even for an empty category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CleanSelectionTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }


    @Test
    public void allSelectedNeedsEveryItemOfTheCategory() {
        CleanMediaFragment clean = new CleanMediaFragment();
        assertFalse(clean.isAllSelected());

        clean.setImageCount(2);
        clean.setVideoCount(1);
        clean.getSelectedItems().add(new ImageItem(1));
        clean.getSelectedItems().add(new VideoItem(2));
        assertFalse(clean.isAllSelected());

        clean.getSelectedItems().add(new ImageItem(3));
        assertTrue(clean.isAllSelected());
    }
}
