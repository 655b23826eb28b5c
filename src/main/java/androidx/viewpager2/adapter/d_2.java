/*
 * Acts as a pager page callback whose behaviour is chosen by the kind a, with b as the object it
 * acts on. Kind 0 asks an f_2 to re-check fragment lifecycles, and kind 1 fans each event out to a
 * list of callbacks. Kind 2 moves a detail fragment to the selected media item. Any other kind
 * updates a home fragment's bottom navigation, title and menu items. Each event method switches on
 * a, so the type of b must match the kind given to the constructor.
 */
package androidx.viewpager2.adapter;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager2.widget.j_2;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import photo.gallery.editor.R;
import photo.gallery.editor.ui.home.HomeFragment;
import photo.gallery.editor.ui.widget.Gallery1HomeBottomNavigation;

import tab.HomeTab;

public final class d_2 extends j_2 {
    /**
     * Kind 0 needs an f_2, kind 1 a List of j_2, kind 2 a DetailBaseFragment and any other kind a
     * HomeFragment; a mismatch fails with ClassCastException on the first event.
     */
    public final int a;
    public final Object b;

    @Override
    public final void a(int state) {
        String message = "Adding and removing callbacks during dispatch to callbacks is not supported";
        // On a scroll-state change, kind 0 re-checks lifecycles without forcing it and kind 1
        // forwards the state; other kinds ignore it.
        switch (this.a) {
            case 0:
                ((f_2) this.b).b(false);
                break;
            case 1:
                try {
                    // If a callback adds or removes callbacks during this loop, the list iterator
                    // can throw ConcurrentModificationException, which is rethrown as
                    // IllegalStateException with the original as cause.
                    for (j_2 callback : (List<j_2>) this.b) {
                        callback.a(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(message, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void b(int position, float positionOffset, int positionOffsetPixels) {
        String message = "Adding and removing callbacks during dispatch to callbacks is not supported";
        // Scroll offsets are only forwarded by kind 1; every other kind drops them.
        switch (this.a) {
            case 1:
                try {
                    for (j_2 callback : (List<j_2>) this.b) {
                        callback.b(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(message, e);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public final void c(int position) {
        String message = "Adding and removing callbacks during dispatch to callbacks is not supported";
        // Page selection: kind 0 re-checks lifecycles and kind 1 forwards; kinds 2 and others do
        // their own work below.
        switch (this.a) {
            case 0:
                ((f_2) this.b).b(false);
                break;
            case 1:
                try {
                    for (j_2 callback : (List<j_2>) this.b) {
                        callback.c(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException(message, e);
                }

                break;
            case 2:
                DetailBaseFragment detailFragment = (DetailBaseFragment) this.b;
                // The index is stored first because getCurrentItem reads it to pick the item that
                // is then played and shown.
                detailFragment.currentIndex = position;
                MediaItem currentItem = detailFragment.currentItem = detailFragment.getCurrentItem();
                detailFragment.playCurrentMedia();
                detailFragment.showMediaItem(currentItem);
                break;
            default:
                HomeTab homeTab;
                // Positions 0 to 3 map to PHOTO_TIMELINE, ALBUM, DISCOVERY and CREATE; any other
                // position, including negatives, falls back to PHOTO_TIMELINE.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                homeTab = HomeTab.PHOTO_TIMELINE;
                            } else {
                                homeTab = HomeTab.CREATE;
                            }
                        } else {
                            homeTab = HomeTab.DISCOVERY;
                        }
                    } else {
                        homeTab = HomeTab.ALBUM;
                    }
                } else {
                    homeTab = HomeTab.PHOTO_TIMELINE;
                }
                HomeFragment homeFragment = (HomeFragment) this.b;
                Gallery1HomeBottomNavigation bottomNavigation = homeFragment.bottomNavigation;
                // Each tab selects its matching navigation item, so the bottom bar follows swipes.
                switch (homeTab) {
                    case PHOTO_TIMELINE:
                        bottomNavigation.select(R.id.home_nav_item_1);
                        break;
                    case ALBUM:
                        bottomNavigation.select(R.id.home_nav_item_2);
                        break;
                    case DISCOVERY:
                        bottomNavigation.select(R.id.home_nav_item_3);
                        break;
                    case CREATE:
                        bottomNavigation.select(R.id.home_nav_item_4);
                        break;
                    default:
                        break;
                }
                // The title changes only when position indexes into tabTitles, whose entries are
                // string resource ids; with four titles, position 5 leaves the title as it was.
                if (position >= 0) {
                    Integer[] tabTitles = homeFragment.tabTitles;
                    if (position < tabTitles.length) {
                        TextView titleView = homeFragment.titleView;
                        titleView.setText(tabTitles[position].intValue());
                    }
                }
                // Null menu items are skipped. For example, position 2 hides search, sort and
                // camera and shows gift, while position 1 shows search, sort and camera and hides
                // gift.
                MenuItem searchMenuItem = homeFragment.searchMenuItem;
                if (searchMenuItem != null) {
                    searchMenuItem.setVisible(position != 2);
                }
                MenuItem sortMenuItem = homeFragment.sortMenuItem;
                if (sortMenuItem != null) {
                    sortMenuItem.setVisible(position == 1);
                }
                MenuItem cameraMenuItem = homeFragment.cameraMenuItem;
                if (cameraMenuItem != null) {
                    cameraMenuItem.setVisible(position == 0 || position == 1);
                }
                MenuItem giftMenuItem = homeFragment.giftMenuItem;
                if (giftMenuItem != null) {
                    giftMenuItem.setVisible(position == 2 || position == 3);
                }
                break;
        }
    }

    /**
     * Builds a kind-1 fan-out with an empty callback list of initial capacity 3.
     */
    public d_2() {
        this.a = 1;
        this.b = new ArrayList(3);
    }

    public d_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }
}
