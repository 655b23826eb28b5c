package editor.adapter;

/**
 * Marks the brush panel (BrushFragment) as the listener of the brush shape list; the list holder
 * casts it back to the fragment and calls it directly.
 */
public interface ShapeSelectListener {
}
