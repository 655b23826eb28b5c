package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.TimeItem;

/**
 * The main time screen as LiveDataObserver kind 10 fills it: the rows, their adapter and list, the
 * group to find again while the screen is restored, and whether it picks groups (select mode).
 * Nothing in this version opens it (the time tab is TimeFragment).
 */
public class TimeMainFragment extends Fragment {
    public final ArrayList items = new ArrayList();
    public RecyclerView.Adapter adapter;
    public RecyclerView mRecyclerView;
    public boolean isRestoring;
    public boolean isSelectMode;
    public TimeItem selectedItem;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
