package shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the cutout shape catalogue: its title string, the index of its first shape in
 * the flat shape list, its shapes, and (for the single-row list of CutoutFragment) its own icon
 * and path.
 */
public class CutoutShapeGroup {
    public int title;
    public int startIndex;
    public List<CutoutShapeItem> shapes = new ArrayList<>();
    public int iconRes;
    public Path path = CutoutShapeItem.unitSquare();
}
