/*
 * Shows a dark, paged strip of layout icons for a given count, with up to eight icons per page,
 * and keeps the attached activity as a listener. newInstance stores the count in the arguments,
 * c() reads it back, and onCreateView uses it to load the icon ids and build the pager adapter.
 * The icon at index 0 starts out selected.
 */
package com.fenvaro.lib.grid.simple;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class LayoutParamsSetFragment extends Fragment {
    private Context context;
    private ViewPager viewPager;
    private int layoutCount;
    LayoutParamsSetFragment.OnLayoutSelectedListener listener;
    private Resources resources;

    public static LayoutParamsSetFragment newInstance(int count) {
        // The count travels in the arguments bundle under "layout_count", the key that c() reads.
        LayoutParamsSetFragment fragment = new LayoutParamsSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layout_count", count);
        fragment.m(bundle);
        return fragment;
    }


    /**
     * Two-level lookup: the top array holds one nested icon array per count, starting at two. For
     * a count of 3, entry 1 is read and every resource id in that nested array is returned in
     * order. A count of one or less gives an empty list.
     */
    public static List<Integer> getLayoutIconIds(Resources resources, int count) {
        List<Integer> list = new ArrayList<>();
        TypedArray types = resources.obtainTypedArray(R.array.editer_grid_layout_icons_for_count);
        // Icon sets start at a count of two
        if (count > 1) {
            TypedArray tmpArray = resources.obtainTypedArray(types.getResourceId(count - 2, 0));
            for (int iconIndex = 0; iconIndex < tmpArray.length(); iconIndex++) {
                list.add(tmpArray.getResourceId(iconIndex, 0));
            }
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container nothing is inflated, and the fragment has no view.
        if (container == null) return null;
        View view = inflater.inflate(R.layout.grid_edit_layoutparams_panel, container, false);
        context = view.getContext();
        resources = context.getResources();
        viewPager = view.findViewById(R.id.layout_viewpager);
        viewPager.setBackgroundColor(Color.parseColor("#1a1a1a"));
        // Uses the count read from the arguments; if it stayed 0, the list is empty and the pager
        // has no pages.
        LayoutParamsSetFragment.LayoutIconPagerAdapter iconPagerAdapter = new LayoutParamsSetFragment.LayoutIconPagerAdapter(context, getLayoutIconIds(resources, layoutCount));
        viewPager.setAdapter(iconPagerAdapter);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement OnLayoutSelectedListener, or the cast throws while
        // attaching.
        listener = (LayoutParamsSetFragment.OnLayoutSelectedListener) activity;
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        Bundle bundle = z();
        if (bundle != null) {
            // A missing key falls back to 0, which yields no icons.
            this.layoutCount = bundle.getInt("layout_count", 0);
        }
    }

    /**
     * Splits the icon list into pages of up to eight, one slot for each id in iconIds.
     */
    class LayoutIconPagerAdapter extends PagerAdapter {
        private int pageCount = 0;
        private int iconCount = 0;
        private int selectedIndex = 0;
        private LayoutInflater inflater;
        View selectedView;
        private List<Integer> layoutIcons;
        private int[] iconIds = new int[]{R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5, R.id.icon_6, R.id.icon_7, R.id.icon_8};

        public LayoutIconPagerAdapter(Context context, List<Integer> list) {
            this.layoutIcons = list;
            inflater = LayoutInflater.from(context);
            iconCount = layoutIcons.size();
            // Ceiling division by the eight slots: 10 icons give 10 / 8 + 1 = 2 pages, 16 give
            // exactly 2, and an empty list gives 0.
            pageCount = iconCount % iconIds.length != 0 ? iconCount / iconIds.length + 1 : iconCount / iconIds.length;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 1 starts at icon 8. With 10 icons it fills slots 0 and 1 and stops, leaving the
            // other inflated slots unbound.
            int firstIndex = position * iconIds.length;
            View layout = inflater.inflate(R.layout.grid_edit_layout_icon_item, null);
            for (int i = 0; i < iconIds.length; i++) {
                int index = firstIndex + i;
                if (index >= iconCount) {
                    break;
                }
                bindIcon(layout, i, index);
            }
            container.addView(layout);
            return layout;
        }

        private void bindIcon(View layout, int viewIndex, int dataIndex) {
            final ImageView imageView = layout.findViewById(iconIds[viewIndex]);
            imageView.setImageResource(layoutIcons.get(dataIndex));
            // The icon at index 0 is on page 0 and is marked selected whenever that page is built,
            // clearing whatever view was selected before.
            if (dataIndex == 0) {
                if (selectedView != null)
                    selectedView.setSelected(false);
                selectedView = imageView;
                selectedView.setSelected(true);
            }
            // Each listener carries the icon's index in the full list, not its slot on the page.
            imageView.setOnClickListener(new LayoutIconClickListener(this, dataIndex));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is itself the view added by instantiateItem.
            return view == object;
        }
    }

    /**
     * Callback the attached activity must implement; it is kept in listener.
     */
    public interface OnLayoutSelectedListener {
        void onLayoutSelected(int position);
    }
}
