package editor.adapter;

/**
 * Marks a panel that the editor's layout adapters report item clicks to (the advanced collage
 * panel).
 */
public interface ItemClickListener {
}
