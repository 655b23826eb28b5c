/*
 * Callback that receives the position of a chosen entry.
 */
package editor.adapter;

public interface OnSelectListener {
    void onSelected(int position);
}
