package curve;

/** The point lists of a saved tone curve: x values, y values and a label per point. */
public final class ResourceCache {
    public Object xValues;
    public Object yValues;
    public Object labels;
}
