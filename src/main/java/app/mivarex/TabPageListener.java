/*
 * Acts only on page selection; scroll progress and scroll-state changes are ignored.
 */
package app.mivarex;

// Keeps the tab list and its adapter in step with the selected sticker page.
public final class TabPageListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final StickerFragment owner;

    public TabPageListener(StickerFragment owner) {
        this.owner = owner;
    }

    @Override

    public final void onPageSelected(int i) {
        StickerFragment tab = owner;
        // Either part may still be null and each is updated on its own: the list jumps to index i
        // without animation and the adapter marks i selected.
        if (tab.tabList != null) {
            tab.tabList.scrollToPosition(i);
        }
        StickerAdapter stickerAdapter = tab.stickerAdapter;
        if (stickerAdapter != null) {
            stickerAdapter.setSelectedPosition(i);
        }
    }

    @Override

    public final void onPageScrolled(int i, float v, int offsetPixels) {

    }

    @Override

    public final void onPageScrollStateChanged(int i) {

    }
}
