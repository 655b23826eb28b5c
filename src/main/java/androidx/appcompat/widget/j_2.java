package androidx.appcompat.widget;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.mivarex.view.VerticalViewPager;

/**
 * The app's background runnables; mode tells them apart.
 * Mode 18: a free background whose file is gone, written back as not downloaded (shop list).
 * Mode 21: the same for a splicing template.
 * Mode 22: a touch event of a VerticalViewPager, tracked on the pager's handler thread (down
 * starts a gesture, a move drags it, up or cancel after a drag is a fling).
 */
public final class j_2 implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object arg;

    public j_2(Object owner, int mode, Object arg) {
        this.owner = owner;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 18:
                ((app.mivarex.DownloadListObserver) owner).fragment.shopDataManager.updateFreeSticker((media.model.DocumentModel) arg);
                break;
            case 21:
                ((app.mivarex.StickerListObserver) owner).owner.splicingStyleStore.updateSplicingSticker((media.model.TextModel) arg);
                break;
            case 22: {
                VerticalViewPager pager = (VerticalViewPager) owner;
                MotionEvent event = (MotionEvent) arg;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pager.scrollStartX = event.getX();
                        pager.isDragging = false;
                        pager.isFlinging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pager.isDragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        pager.isFlinging = pager.isDragging;
                        pager.isDragging = false;
                        break;
                    default:
                        break;
                }
                pager.lastX = event.getX();
                pager.lastY = event.getY();
                break;
            }
            default:
                break;
        }
    }
}
