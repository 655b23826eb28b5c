package shape;

import android.graphics.Path;

/**
 * One shape of the cutout shape catalogue: its name, its icon and the path it cuts. The shape art
 * of the catalogue is a square, so the path is the unit square that setShapePath scales onto the
 * image.
 */
public class CutoutShapeItem {
    public String name;
    public int iconRes;
    public Path path = unitSquare();

    static Path unitSquare() {
        Path square = new Path();
        square.addRect(0f, 0f, 24f, 24f, Path.Direction.CW);
        return square;
    }
}
