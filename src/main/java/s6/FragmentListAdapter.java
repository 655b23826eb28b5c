/*
 * Pager adapter that serves fragments from a list the caller supplies: the item count is the list
 * size, and each position returns the fragment stored there.
 */
package s6;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter {
    public final List fragments;

    public FragmentListAdapter(FragmentManager fm, Lifecycle lifecycle, ArrayList arrayList) {
        super(fm, lifecycle);
        // The list is kept by reference, not copied.
        fragments = arrayList;
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }
}
