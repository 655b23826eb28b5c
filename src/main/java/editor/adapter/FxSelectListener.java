/*
 * Callback that FxViewHolder invokes with the tapped position, including a re-tap of the already
 * selected row.
 */
package editor.adapter;

public interface FxSelectListener {
    void onSelected(int i);
}
