package adapter;

/**
 * Marks the text panel (TextEditorFragment) as the listener of the text-background list; the row
 * casts it back to the fragment and applies the picked background to the text item.
 */
public interface BackgroundPickListener {
}
