/*
 * Chooses a detail layout from the MediaItem stored under "args_detail_item": the image layout for
 * ImageItem, the video layout for VideoItem, and none for other types or a missing bundle. The
 * view handed back comes from super.onCreateView, and every other override only calls its super
 * version.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import media.gallery.core.lib.R;

import com.fenvaro.lib.cgallery.datas.bean.ImageItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;

@Deprecated
public class DetailItemFragment extends Fragment {


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = z();
        if (bundle != null) {
            // getParcelable yields null when the key is absent, and null fails both instanceof
            // checks below.
            MediaItem mediaItem = bundle.getParcelable("args_detail_item");
            if (mediaItem instanceof ImageItem) {
                inflater.inflate(R.layout.cgallery_item_detail_image, null);
            } else if (mediaItem instanceof VideoItem) {
                inflater.inflate(R.layout.cgallery_item_detail_video, null);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void na() {
        super.na();
    }

    @Override
    public void la() {
        super.la();
    }

    @Override
    public void pa() {
        super.pa();
    }

    @Override
    public void qa() {
        super.qa();
    }

    @Override
    public void ra() {
        super.ra();
    }

    @Override
    public void sa() {
        super.sa();
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
    }
}
