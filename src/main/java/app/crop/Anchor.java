package app.crop;

/**
 * Point with an id that edges and quadrangles reference.
 */
public final class Anchor {
    public final int pointId;
    public final float posX;
    public final float posY;

    public Anchor(float posX, float posY, int pointId) {
        this.pointId = pointId;
        this.posX = posX;
        this.posY = posY;
    }
}
