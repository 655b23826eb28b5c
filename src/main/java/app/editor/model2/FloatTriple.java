/*
 * Mutable holder of three float components: x, y and z.
 */
package app.editor.model2;

public final class FloatTriple {

    public float x;

    public float y;

    public float z;

}
