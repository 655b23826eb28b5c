package app.crop;

import com.alibaba.fastjson.JSONObject;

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

    /** Reads a layout point: its Id and its X and Y in percent of the layout. */
    public static Anchor parse(JSONObject json) {
        return new Anchor(json.getFloatValue("X"), json.getFloatValue("Y"), json.getIntValue("Id"));
    }
}
