/*
 * Callback that FreeViewHolder invokes with the adapter position of a newly selected tile; it is
 * not called when the tile is already selected or when selection is disabled.
 */
package editor.adapter;

public interface FreeSelectListener {
    void onSelected(int i);
}
