package adapter;

/**
 * Marks the text panel (TextEditorFragment) as the listener of the font list; the font row casts
 * it back to the fragment and sets the picked font on the text item.
 */
public interface FontPickListener {
}
