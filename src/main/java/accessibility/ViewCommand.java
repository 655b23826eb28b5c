package accessibility;

import android.view.View;

/**
 * An accessibility action run on a view (AndroidX AccessibilityViewCommand in the form CacheHandler
 * implements it): moves the pager a page on.
 */
public interface ViewCommand {
    boolean advancePage(View v);
}
