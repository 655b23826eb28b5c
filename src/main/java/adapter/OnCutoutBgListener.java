package adapter;

/**
 * Marks a host that takes the clicks on the cutout background view (EditorCutoutFragment).
 */
public interface OnCutoutBgListener {
}
