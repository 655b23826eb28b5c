/*
 * Groups an editor layout with a text string and its text settings model.
 */
package splicing;

import media.model.TextModel;

public final class LayoutEntry {
    public EditorLayout layout;
    public String text;
    public TextModel settings;
}
