package options;

/** The editor's working mode: one photo, or one of the multi-photo layouts. */
public enum EditMode {
    None,
    Single,
    Collage,
    Free,
    Poster,
    Splicing,
    Cutout
}
