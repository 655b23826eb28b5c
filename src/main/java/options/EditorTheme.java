package options;

/** The editor's colour scheme: the dark default or the white one. */
public enum EditorTheme {
    DEFAULT,
    WHITE
}
