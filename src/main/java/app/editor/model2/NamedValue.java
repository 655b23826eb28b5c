/*
 * Mutable pair of an int value and its name.
 */
package app.editor.model2;

public final class NamedValue {

    public int value;

    public String name;

}
