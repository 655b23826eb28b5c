/*
 * Hosts three tabbed SortMediaFragment pages titled video, photo and all, and keeps their
 * selections in step. Titles are loaded in onAttach and the pages are built in onViewCreated. Each
 * selection, deselection or clear that reaches this fragment is forwarded to all three pages, so
 * these listener methods assume the view has already been created.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.widget.NoScrollViewPager;
import com.gallery.lib.core.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoEditPickerFragment extends Fragment implements MediaSelectionListener {
    List<String> titles;
    List<SortMediaFragment> pages = new ArrayList<>();
    private MediaSelectionListener photoPicker;
    private MediaSelectionListener allPicker;
    private MediaSelectionListener videoPicker;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cgallery_fragment_video_edit_picker, container,false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Rebuilt on every attach, so the titles always follow the current resources.
        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.cgallery_video_edit_picker_video));
        titles.add(context.getResources().getString(R.string.cgallery_video_edit_picker_photo));
        titles.add(context.getResources().getString(R.string.cgallery_video_edit_picker_all));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tabLayout = (TabLayout) view.findViewById(R.id.cgallery_video_picker_tab);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.cgallery_video_picker_view_pager);
        // The same three instances serve both as forwarding targets and as the pager's pages; each
        // is built with its own first argument.
        allPicker = SortMediaFragment.newInstance(2,true);
        photoPicker = SortMediaFragment.newInstance(1,true);
        videoPicker = SortMediaFragment.newInstance(0,true);
        // Pages are added as video, photo, all, matching the title order. Changing
        // either list changes which title labels which page.
        pages.clear();
        pages.add((SortMediaFragment) videoPicker);
        pages.add((SortMediaFragment) photoPicker);
        pages.add((SortMediaFragment) allPicker);
        viewPager.setAdapter(new VideoEditPagerAdapter(this, A()));
        // With three pages, a limit of three keeps every page alive, so no page is destroyed while
        // selections are being forwarded to it.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onMediaItemSelected(MediaItem item) {
        // Sent to all three pages so that an item picked in one tab also shows as picked in the
        // others.
        photoPicker.onMediaItemSelected(item);
        allPicker.onMediaItemSelected(item);
        videoPicker.onMediaItemSelected(item);
    }

    @Override
    public void onMediaItemDeselected(MediaItem item) {
        photoPicker.onMediaItemDeselected(item);
        allPicker.onMediaItemDeselected(item);
        videoPicker.onMediaItemDeselected(item);
    }

    @Override
    public void clear() {
        photoPicker.clear();
        allPicker.clear();
        videoPicker.clear();
    }

}
