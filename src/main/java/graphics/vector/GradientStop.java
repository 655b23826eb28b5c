/*
 * One gradient stop: a position offset paired with a packed int color.
 */
package graphics.vector;

public final class GradientStop {

    public float offset;
    public int color;

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
