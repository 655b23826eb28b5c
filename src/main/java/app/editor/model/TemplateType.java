package app.editor.model;

/**
 * The kinds of template that a TypedTemplate can carry.
 */
public enum TemplateType {
    poster,
    background,
    filmstrip,
    sticker
}
