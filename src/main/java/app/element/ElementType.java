package app.element;

/** Kinds of element a free layout places besides its images. */
public enum ElementType {
    Icon
}
