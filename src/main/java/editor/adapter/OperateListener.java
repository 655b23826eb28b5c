/*
 * Callback used by OperateHolder to report which operation row was clicked.
 */
package editor.adapter;

public interface OperateListener {

    void onOperateSelected(int position);
}
