package app.editor.model3;

/**
 * What an edit step picked from a panel: the group (or source kind) and the item index, the
 * item's value (a filter type, a label or a file path) and the parameters applied with it.
 */
public final class EffectSelection {
    public int group;
    public int index;
    public Object value;
    public Object params;
}
