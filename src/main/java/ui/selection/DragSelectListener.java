/*
 * Turns a drag across a RecyclerView into item selection while a selection session is active.
 * onInterceptTouchEvent decides whether to claim the gesture and measures the top and bottom hot
 * zones. On each move, onTouchEvent then starts or stops the edge auto-scroll runnable and updates
 * selection through mediaPicker. In RANGE mode, the anchor item and the item under the finger
 * bound a selected block. rangeStart and rangeEnd remember the farthest extent reached, so items
 * the block has left behind get deselected. Up or cancel ends the session through stopScrolling.
 */
package ui.selection;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;
import com.fenvaro.photos.gallery.simple.ui.media.MediaScaleListener;

import photo.gallery.editor.R;

import app.data.BaseMediaItem;

import checks.ParamChecks;

/**
 * Drag-select: when moving the finger over items, it selects them. Starts scrolling when the
 * finger is near the top or bottom edge of the list.
 */
public final class DragSelectListener implements RecyclerView.OnItemTouchListener {
    public final MediaScaleListener mediaPicker;
    /**
     * Edge zone height in pixels, read from resources; a negative value turns off edge scrolling.
     */
    public final int hotspotHeight;
    public final Handler handler;
    /**
     * Fixed to RANGE by the constructor.
     */
    public final SelectionMode mode;
    public final int scrollSpeed;
    public final AutoScrollRunnable scrollRunnable;
    /**
     * Set on each intercepted event and null until the first one.
     */
    public RecyclerView recyclerView;

    // Used to cache the currently pressed item
    public int lastSelected;
    /**
     * Anchor position of the drag, read as start in the range logic.
     */
    public int currentPosition;
    /**
     * Together with rangeEnd, the lowest and highest positions reached since the last return to
     * the anchor, used to deselect items the block has left.
     */
    public int rangeStart;
    public int rangeEnd;
    public boolean scrollingUp;
    public boolean scrollingDown;

    /**
     * Hot zone bounds in view coordinates: 0 to topZoneEnd scrolls up, and bottomZoneStart to
     * bottomZoneEnd scrolls down.
     */
    public int topZoneEnd;
    public int bottomZoneStart;
    public int bottomZoneEnd;
    /**
     * Must be true for the listener to claim touches; stopScrolling clears it.
     */
    public boolean selectionActive;
    public int viewHeight;
    public boolean scrolling;

    public DragSelectListener(Context context, MediaScaleListener mediaPicker) {
        this.mediaPicker = mediaPicker;
        handler = new Handler();
        scrollRunnable = new AutoScrollRunnable(this);
        hotspotHeight = context.getResources().getDimensionPixelSize(R.dimen.defaultHotspotHeight);
        mode = SelectionMode.RANGE;
        lastSelected = -1;
        scrollSpeed = 15;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        ParamChecks.checkParameter("view", view);
        ParamChecks.checkParameter("event", event);
        RecyclerView.Adapter adapter = view.getAdapter();
        // A missing or empty adapter disables interception even during a session, since no
        // position could be selected.
        boolean adapterEmpty = adapter == null || adapter.getItemCount() == 0;
        boolean active = selectionActive && !adapterEmpty;
        if (active) {
            recyclerView = view;
            viewHeight = view.getHeight();
            // Zones are recomputed from the measured height on every intercepted event, so they
            // follow size changes. Example: height 1000 and hotspot 100 give zones 0 to 100 and
            // 900 to 1000.
            int bottom = view.getMeasuredHeight();
            if (hotspotHeight > -1) {
                topZoneEnd = hotspotHeight;
                bottomZoneStart = bottom - hotspotHeight;
                bottomZoneEnd = bottom;
            }
        }
        if (active && event.getAction() == MotionEvent.ACTION_UP) {
            stopScrolling();
        }
        // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent.
        return active;
    }

    public final void stopScrolling() {
        selectionActive = false;
        scrollingUp = false;
        scrollingDown = false;
        // Cancelling the pending runnable stops auto-scroll at once, and clearing selectionActive
        // ends the session so later touches pass through.
        handler.removeCallbacks(scrollRunnable);
        if (scrolling) {
            scrolling = false;
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView view, MotionEvent event) {
        ParamChecks.checkParameter("view", view);
        ParamChecks.checkParameter("event", event);
        int action = event.getAction();
        View currentView = view.findChildViewUnder(event.getX(), event.getY());
        // A point between children gives -1, which leaves selection unchanged.
        int currentPosition = currentView == null ? -1 : view.getChildAdapterPosition(currentView);
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_UP:
                stopScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                // Check if we need to scroll and, if so, start scrolling
                if (hotspotHeight > -1) {
                    if (y >= 0 && y <= topZoneEnd) {
                        scrollingDown = false;
                        if (!scrollingUp) {
                            scrollingUp = true;
                            // Any queued runnable is removed before posting, so only one copy
                            // runs. The flag check avoids reposting on every move inside the zone.
                            handler.removeCallbacks(scrollRunnable);
                            handler.postDelayed(scrollRunnable, 0);
                            if (!scrolling) {
                                scrolling = true;
                            }
                        }
                    } else if (y >= bottomZoneStart && y <= bottomZoneEnd) {
                        scrollingUp = false;
                        if (!scrollingDown) {
                            scrollingDown = true;
                            handler.removeCallbacks(scrollRunnable);
                            handler.postDelayed(scrollRunnable, 0);
                            if (!scrolling) {
                                scrolling = true;
                            }
                        }
                    } else {
                        // Leaving both zones cancels auto-scroll only if it was running.
                        if (scrollingUp || scrollingDown) {
                            handler.removeCallbacks(scrollRunnable);
                            if (scrolling) {
                                scrolling = false;
                            }
                            scrollingUp = false;
                            scrollingDown = false;
                        }
                    }
                }

                if (mode == SelectionMode.PATH && currentPosition != -1) {
                    // Repeated moves over the same item are ignored; edge scrolling above has
                    // already been updated.
                    if (lastSelected == currentPosition) {
                        return;
                    }
                    lastSelected = currentPosition;
                    BaseMediaFragment fragment = mediaPicker.fragment;
                    int modeFlag = BaseMediaFragment.DEFAULT_VALUE;
                    BaseMediaItem item = fragment.getAdapter().getItemAt(currentPosition);
                    // Toggles the item: it is selected unless it is already a selected MediaItem.
                    mediaPicker.setItemSelected(currentPosition,
                            !(item instanceof MediaItem && fragment.selectedItems.contains(item)));
                } else if (mode == SelectionMode.RANGE && currentPosition != -1) {
                    if (lastSelected == currentPosition) {
                        return;
                    }
                    lastSelected = currentPosition;
                    // -1 marks an unset bound, which the first position seen then fills.
                    if (rangeStart == -1) {
                        rangeStart = currentPosition;
                    }
                    if (rangeEnd == -1) {
                        rangeEnd = currentPosition;
                    }

                    if (currentPosition > rangeEnd) {
                        rangeEnd = currentPosition;
                    }

                    if (currentPosition < rangeStart) {
                        rangeStart = currentPosition;
                    }

                    int start = this.currentPosition;
                    int lowerBound = rangeStart;
                    int upperBound = rangeEnd;

                    // If the first touched item is touched again
                    if (start == currentPosition) {
                        if (lowerBound <= upperBound) {
                            for (int i = lowerBound; ; i++) {
                                if (i != start) {
                                    mediaPicker.setItemSelected(i, false);
                                }

                                if (i == upperBound) {
                                    break;
                                }
                            }
                        }
                    } else if (currentPosition < start) { // Going up
                        // Example: anchor 5, finger at 3, range 3 to 8. Items 3 to 5 are selected,
                        // nothing lies below 3 to clear, and 6 to 8 are deselected.
                        if (currentPosition <= start) {
                            for (int i = currentPosition; ; i++) {
                                mediaPicker.setItemSelected(i, true);

                                if (i == start) {
                                    break;
                                }
                            }
                        }

                        if (lowerBound > -1 && lowerBound < currentPosition) {
                            for (int i = lowerBound; i < currentPosition; i++) {
                                if (i != start) {
                                    mediaPicker.setItemSelected(i, false);
                                }
                            }
                        }

                        if (upperBound > -1 && start + 1 <= upperBound) {
                            for (int i = start + 1; ; i++) {
                                mediaPicker.setItemSelected(i, false);

                                if (i == upperBound) {
                                    break;
                                }
                            }
                        }
                    } else { // Going down
                        // Example: anchor 5, range 5 to 8, finger back on 6. Items 5 and 6 are
                        // selected, and 7 and 8, reached earlier, are deselected.
                        if (start <= currentPosition) {
                            for (int i = start; ; i++) {
                                mediaPicker.setItemSelected(i, true);

                                if (i == currentPosition) {
                                    break;
                                }
                            }
                        }

                        if (upperBound > -1 && upperBound > currentPosition && currentPosition + 1 <= upperBound) {
                            for (int i = currentPosition + 1; ; i++) {
                                if (i != start) {
                                    mediaPicker.setItemSelected(i, false);
                                }

                                if (i == upperBound) {
                                    break;
                                }
                            }
                        }

                        // Clears positions below the anchor left over from an earlier upward drag.
                        if (lowerBound > -1) {
                            for (int i = lowerBound; i < start; i++) {
                                mediaPicker.setItemSelected(i, false);
                            }
                        }
                    }
                    // When the finger is on the anchor again, the remembered range collapses to
                    // it, so the next drag starts fresh.
                    if (this.currentPosition == lastSelected) {
                        rangeStart = lastSelected;
                        rangeEnd = lastSelected;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopScrolling();
                break;
        }
    }
}
