package app.editor.model2;

/** A gradient colour choice offered to CircleColorView; its callers read no member of it yet. */
public final class GradientItem {
}
