package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.TimeItem;

/**
 * A time screen listing the groups of one section, as LiveDataObserver kind 9 fills it: the rows,
 * their adapter and list, and the group to find again while the screen is restored. Nothing in this
 * version opens it.
 */
public class TimeSubListFragment extends Fragment {
    public final ArrayList items = new ArrayList();
    public RecyclerView.Adapter adapter;
    public RecyclerView mRecyclerView;
    public boolean isRestoring;
    public TimeItem selectedItem;
}
