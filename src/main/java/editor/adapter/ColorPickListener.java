/*
 * Callback for a picked color, given as an int and as its string.
 */
package editor.adapter;

public interface ColorPickListener {
    void onColorPicked(int color, int position);

    void onColorNamed(String color, int pos, int position);

}
