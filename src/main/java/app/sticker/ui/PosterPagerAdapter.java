/*
 * Serves a fixed list of page fragments to a ViewPager. The list is kept by reference, and the
 * poster and splicing row holders reach pages 0 and 1 through it.
 */
package app.sticker.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PosterPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;

    public PosterPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the visible page is moved to the resumed state; the others stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // An empty list yields null instead of throwing.
        return fragments.isEmpty() ? null : fragments.get(position);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are never destroyed.
    }
}
