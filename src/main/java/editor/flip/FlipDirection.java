package editor.flip;

/** Which axes an image is flipped on. */
public enum FlipDirection {
    NONE,
    HORIZONTAL,
    VERTICAL,
    BOTH
}
