package editor.adapter;

/**
 * Marks the host (CutoutBackgroundFragment) of the stencil and background lists (StencilAdapter); the adapter casts its listener back to the
 * host and calls it directly.
 */
public interface StencilClickListener {
}
