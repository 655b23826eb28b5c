/*
 * Callbacks LayerList sends when layers are inserted, removed, or their visible range changes.
 */
package app.collage;

public interface LayerListener {
    void onChanged();

    void onVisibleRangeChanged(int start, int count);

    void onItemInserted(int position);

    void onItemRemoved(int position);

    void onItemRangeMoved(int from, int to);
}
