// ViewPager2's page-aware accessibility provider as app.ui.cache.CacheHandler's page-forward command reads it (the
// library's PageAwareAccessibilityProvider is package-private): the pager it moves (D).
package androidx.viewpager2.widget;

public class k_2 {
    public final ViewPager2 D;

    public k_2(ViewPager2 viewPager) {
        this.D = viewPager;
    }
}
