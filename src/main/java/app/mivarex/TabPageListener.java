package app.mivarex;

// Keeps the tab list and its adapter in step with the selected sticker page.
public final class TabPageListener implements w1.j_2 {
    public final StickerFragment owner;

    public TabPageListener(StickerFragment owner) {
        this.owner = owner;
    }

    @Override

    public final void B(int i) {
        StickerFragment tab = owner;
        if (tab.tabList != null) {
            tab.tabList.Q0(i);
        }
        StickerAdapter stickerAdapter = tab.stickerAdapter;
        if (stickerAdapter != null) {
            stickerAdapter.setSelectedPosition(i);
        }
    }

    @Override

    public final void J(int i, float v) {

    }

    @Override

    public final void v(int i) {

    }
}
