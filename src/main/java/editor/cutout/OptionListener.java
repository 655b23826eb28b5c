package editor.cutout;

/**
 * Marks the screen that owns an EditorOptionAdapter of cutout shapes (type 0); the adapter hands
 * the picked shape to it.
 */
public interface OptionListener {
}
