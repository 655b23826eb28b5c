/*
 * Turns tab selections into actions, using the int type given at construction and an untyped
 * target. Types 0 and 1 map the tab to a media type (photo 2, video 4, anything else 1). Type 0
 * stores it on a SelectFragment and syncs its grid. Type 1 stores it on a SelectWithTimeFragment
 * and rebuilds its list. Any other type moves a ViewPager to the tab's position.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import photo.gallery.editor.R;

public final class TabSelectHandler implements TabLayout.OnTabSelectedListener {

    public final int type;

    /**
     * Its class must match type (SelectFragment, SelectWithTimeFragment, or ViewPager), otherwise
     * the cast fails.
     */
    public final Object target;

    public TabSelectHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        int mediaType;
        switch (this.type) {
            case 0:
                if (tab != null) {
                    SelectFragment selectFragment = (SelectFragment) this.target;
                    // Tab ids are compared with the string resource ids, so the tabs must be
                    // created with those ids; for example a tab with id
                    // cgallery_video_edit_picker_video gives 4, and a tab with no id gives 1.
                    int textRes = tab.getId();
                    if (textRes == R.string.cgallery_video_edit_picker_photo) {
                        mediaType = 2;
                    } else if (textRes == R.string.cgallery_video_edit_picker_video) {
                        mediaType = 4;
                    } else {
                        mediaType = 1;
                    }
                    selectFragment.selectMediaType = mediaType;
                    selectFragment.syncSelectListFragment();
                    return;
                }
                return;
            case 1:
                if (tab != null) {
                    SelectWithTimeFragment selectWithTimeFragment = (SelectWithTimeFragment) this.target;
                    int textRes = tab.getId();
                    if (textRes == R.string.cgallery_video_edit_picker_photo) {
                        mediaType = 2;
                    } else if (textRes == R.string.cgallery_video_edit_picker_video) {
                        mediaType = 4;
                    } else {
                        mediaType = 1;
                    }
                    selectWithTimeFragment.pickerMode = mediaType;
                    selectWithTimeFragment.updateSelectList();
                    return;
                }
                return;
            default:
                ((ViewPager) this.target).setCurrentItem(tab.getPosition());
                return;
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
