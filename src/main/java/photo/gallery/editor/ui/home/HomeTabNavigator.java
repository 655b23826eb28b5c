/*
 * Carries out tab commands for HomeFragment. selectTab moves its ViewPager2 to a tab's page, and
 * scrollToTop brings that tab's content back to the start. Both read HomeFragment fields that must
 * already be set. When one is null, ParamChecks.fail is called with the field name, and if that
 * returns, throw null raises a NullPointerException.
 */
package photo.gallery.editor.ui.home;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.NoWhenBranchMatchedException;

import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.ui.fragment.time.TimeFragment;

import uf.HomeTab;
import uf.HomeTabCallback;

import checks.ParamChecks;

public final class HomeTabNavigator implements HomeTabCallback {
    public final HomeFragment fragment;

    public HomeTabNavigator(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void selectTab(HomeTab tab) {
        ParamChecks.checkParameter("type", tab);
        int tabIndex;
        // Page order is PHOTO_TIMELINE 0, ALBUM 1, DISCOVERY 2 and CREATE 3. Any other value
        // throws NoWhenBranchMatchedException.
        switch (tab) {
            case DISCOVERY:
                tabIndex = 2;
                break;
            case CREATE:
                tabIndex = 3;
                break;
            case ALBUM:
                tabIndex = 1;
                break;
            case PHOTO_TIMELINE:
                tabIndex = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // For example, from page 1 DISCOVERY (2) animates, while CREATE (3) jumps because the
        // distance is 2.
        ViewPager2 pager = fragment.viewPager;
        if (pager == null) {
            ParamChecks.fail("mViewPager");
            throw null;
        }
        // Only neighbouring pages are scrolled smoothly
        pager.setCurrentItem(tabIndex, Math.abs(tabIndex - pager.getCurrentItem()) < 2 ? true : false);
    }

    @Override
    public final void scrollToTop(HomeTab tab) {
        ParamChecks.checkParameter("type", tab);
        // Switches on the ordinal, so these cases depend on HomeTab's declaration order. Any
        // ordinal above 2 does nothing.
        switch (tab.ordinal()) {
            case 0:
                BaseMediaFragment photosFragment = fragment.photosFragment;
                if (photosFragment == null) {
                    ParamChecks.fail("mPhotosFragment");
                    throw null;
                }
                photosFragment.scrollToTop();
                break;
            case 1:
                BaseAlbumFragment albumFragment = fragment.albumFragment;
                if (albumFragment == null) {
                    ParamChecks.fail("mAlbumFragment");
                    throw null;
                }
                albumFragment.getRecyclerView().smoothScrollToPosition(0);
                break;
            case 2:
                TimeFragment timeFragment = fragment.timeFragment;
                if (timeFragment == null) {
                    ParamChecks.fail("mTimeFragment");
                    throw null;
                }
                // The discovery page scrolls as a whole (its time list below its groups): back to its top.
                timeFragment.getTimeRecyclerView().smoothScrollToPosition(0);
                ((NestedScrollView) timeFragment.requireView()).smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }
}
