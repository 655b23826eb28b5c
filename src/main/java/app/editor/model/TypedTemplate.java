package app.editor.model;

/**
 * Pairs a template's list position with its TemplateType; both values are fixed at construction.
 */
public final class TypedTemplate {
    public final int position;
    public final TemplateType type;

    public TypedTemplate(int position, TemplateType type) {
        this.position = position;
        this.type = type;
    }
}
