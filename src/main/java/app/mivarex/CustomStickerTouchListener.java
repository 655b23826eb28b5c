package app.mivarex;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the custom sticker grid of StickerCustomFragment: while delete mode is on, the first
 * touch leaves it (as a tap on a sticker does); the touch itself still goes on to the grid.
 */
public final class CustomStickerTouchListener implements View.OnTouchListener {
    public final StickerCustomFragment fragment;

    public CustomStickerTouchListener(StickerCustomFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.pendingRefresh) {
            fragment.setAllItemsSelected(false);
            fragment.adapter.setItems(fragment.items);
            fragment.pendingRefresh = false;
        }
        return false;
    }
}
