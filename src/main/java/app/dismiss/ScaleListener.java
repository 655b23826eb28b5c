package app.dismiss;

/**
 * Hears the pinch of a ScaleRecyclerView: one zoom step in (fewer, larger cells) or out (more,
 * smaller cells). wide is true on the display modes that only use the span counts 2, 3, 5 and 8.
 */
public interface ScaleListener {
    void onZoomIn(boolean wide);

    void onZoomOut(boolean wide);
}
