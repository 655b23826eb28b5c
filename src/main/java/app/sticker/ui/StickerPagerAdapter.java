/*
 * Feeds sticker group pages to a ViewPager by making one fragment per group and reusing fragments
 * the fragment manager already holds. The pager calls startUpdate, then instantiateItem,
 * destroyItem and setPrimaryItem, then finishUpdate. The middle calls queue attach, add and detach
 * on one shared transaction, which finishUpdate commits at once. Each page is tagged from the
 * container id and the group's entryId, so a returning page finds its detached fragment instead of
 * making a new one. The first group gets a custom fragment that carries the style and colors, and
 * every other group gets a display fragment.
 */
package app.sticker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mivarex.StickerCustomFragment;
import app.mivarex.StickerShowFragment;
import media.model.SubtitleModel;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class StickerPagerAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem; it is null between updates.
     */
    public FragmentTransaction curTransaction = null;
    /**
     * Set while finishUpdate is committing, so a nested finishUpdate does not commit a second
     * time.
     */
    public boolean inTransaction;
    /**
     * The page fragment whose menu and user-visible hint are turned on, or null.
     */
    public Fragment currentPrimary = null;
    public String typeStyle;
    public int darkColor;
    public int brightColor;
    public List items;

    public StickerPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.typeStyle = "DEFAULT";
        darkColor = Color.BLACK;
        this.brightColor = Color.WHITE;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // Page tags embed the container id, so the container must have a real id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final Fragment instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            this.curTransaction = fragmentManager.beginTransaction();
        }
        long itemId;
        // With no list, the position is used as the id, so the tag matches by position.
        if (items != null) {
            itemId = ((SubtitleModel)items.get(position)).entryId;
        } else {
            itemId = (long)position;
        }
        // Example: container id 7 and entryId 42 give "android:switcher:7:42"; keying by entryId
        // keeps a group's fragment when groups change position.
        String tag = "android:switcher:" + container.getId() + ":" + itemId;
        Fragment fragment;
        if ((fragment = fragmentManager.findFragmentByTag(tag)) != null) {
            // Re-attaches a fragment that the fragment manager already has.
            curTransaction.attach(fragment);
        } else {
            if (items != null && position >= 0 && ((position < items.size()))) {
                String name = ((SubtitleModel)this.items.get(position)).title;
                // Position 0 gets the custom fragment with the style and both colors; the other
                // positions get only the group name.
                if (position == 0) {
                    fragment = newTemplateInstance(name, typeStyle, darkColor, brightColor);
                } else {
                    fragment = newInstance(name);
                }
            } else {
                fragment = null;
            }
            curTransaction.add(container.getId(), fragment, tag);
        }
        // Each page other than the current primary starts with its menu and visibility hint off,
        // and setPrimaryItem turns them on.
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object viewObject) {
        Fragment fragment = (Fragment)viewObject;
        if (curTransaction == null) {
            this.curTransaction = fragmentManager.beginTransaction();
        }
        // Detaches the page; the fragment keeps its state so it can be re-attached later. Only a
        // fragment owned by this adapter's fragment manager can be detached (detach throws).
        curTransaction.detach(fragment);
        // Clearing the primary lets setPrimaryItem switch on the next page, even if the same
        // fragment object comes back.
        if (fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object viewObject) {
        Fragment fragment = (Fragment)viewObject;
        // Moves the menu and the visibility hint from the old primary to the new one, so only one
        // page has them on.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimary = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction transaction = curTransaction;
        if (transaction != null) {
            // If a commit is already running, the queued operations are dropped with the
            // transaction and are not committed.
            if (!inTransaction) {
                try {
                    this.inTransaction = true;
                    // Runs the queued operations at once instead of posting them; allowing state
                    // loss lets it run even after the state has been saved.
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    this.inTransaction = false;
                }
            }
            // Cleared whether or not it was committed, so the next update starts a new
            // transaction.
            this.curTransaction = null;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page view belongs to the fragment whose root view it is.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public final Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to read and reuse depends on the
        // fragment tags alone.
        return null;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE and -1 is POSITION_UNCHANGED: on notifyDataSetChanged each display
        // page is removed and recreated, while the custom page stays.
        return object instanceof StickerShowFragment ? -2 : -1;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return items != null ? ((SubtitleModel)items.get(position)).title : null;
    }

    /**
     * Builds the first page's arguments: group name, style string and the two colors, which the
     * constructor sets to BLACK and WHITE.
     */
    private Fragment newTemplateInstance(String groupName, String typeStyle1, int darkColor1, int brightColor1) {
        Fragment fragment = new StickerCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        bundle.putString("key_type_style", typeStyle1);
        bundle.putInt("key_dark_color", darkColor1);
        bundle.putInt("key_bright_color", brightColor1);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment newInstance(String groupName) {
        Fragment fragment = new StickerShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        fragment.setArguments(bundle);
        return fragment;
    }
}
