/*
 * Empty marker interface; layer row clicks cast the adapter's listener to it.
 */
package editor.adapter;

public interface EditorCallback {
}
