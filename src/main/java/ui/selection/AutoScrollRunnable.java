package ui.selection;

/**
 * DragSelectListener's auto-scroll step: while the finger rests in the top or bottom hotspot band,
 * scrolls the list by scrollSpeed and posts itself again.
 */
public final class AutoScrollRunnable implements Runnable {

    public final DragSelectListener listener;

    public AutoScrollRunnable(DragSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DragSelectListener l = listener;
        if (l.recyclerView == null) {
            return;
        }
        if (l.scrollingUp) {
            l.recyclerView.scrollBy(0, -l.scrollSpeed);
            l.handler.postDelayed(this, 25);
        } else if (l.scrollingDown) {
            l.recyclerView.scrollBy(0, l.scrollSpeed);
            l.handler.postDelayed(this, 25);
        }
    }
}
