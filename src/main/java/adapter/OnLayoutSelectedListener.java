package adapter;

/**
 * Marks the collage layout panel (MultipleCollageFragment) as the listener of the collage layout
 * list; EditorLayoutAdapter casts it back to the fragment and sets its fields directly.
 */
public interface OnLayoutSelectedListener {
}
